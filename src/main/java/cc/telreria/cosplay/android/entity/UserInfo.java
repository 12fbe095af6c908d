/*
 * Serializable user profile with string fields for identity, profile text, avatars at several
 * sizes, counts and relation, plus an int integral and an AccountSync record of linked accounts.
 * Every accessor stores or returns its field as given, with no checks. Instances can be written
 * whole through Java serialization, and the stream version below ties stored copies to this class
 * shape.
 */
package cc.telreria.cosplay.android.entity;

import java.io.Serializable;

/**
 * 
 * @ClassName: UserInfo
 * @Description: 用户信息
 */
public class UserInfo implements Serializable {
	/**
	 * Explicit stream version; instances written under one value fail to read back under another,
	 * so it must stay fixed while stored or passed copies exist.
	 */
	private static final long serialVersionUID = 5965656127773559773L;
	/**
	 * All of these are strings, including counts such as votecount, piccount, fans and followers,
	 * and level, so numeric use needs parsing, and unset ones read null.
	 */
	private String id, piccount, nickname, signature,
			gender, level, votecount, created_time, relation, auth,
			email, title, avatar_small, fans, followers,avatar_big,
			avatar_hd, avatar;

	/**
	 * avatar_big is the only avatar field that toString leaves out.
	 */
	public String getAvatar_big() {
		return avatar_big;
	}

	public void setAvatar_big(String avatar_big) {
		this.avatar_big = avatar_big;
	}

	/**
	 * Primitive int that reads 0 until set, unlike the string fields, which start null.
	 */
	private int integral;
	/**
	 * Linked-account flags for this user, null until setSync runs; toString does not print it.
	 */
	private AccountSync sync;

	public String getAuth() {
		return auth;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getAvatar_hd() {
		return avatar_hd;
	}

	public String getAvatar_small() {
		return avatar_small;
	}

	public String getCreated_time() {
		return created_time;
	}

	public String getEmail() {
		return email;
	}

	public String getFans() {
		return fans;
	}

	public String getFollowers() {
		return followers;
	}

	public String getGender() {
		return gender;
	}

	public String getId() {
		return id;
	}

	public int getIntegral() {
		return integral;
	}

	public String getLevel() {
		return level;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPiccount() {
		return piccount;
	}

	public String getRelation() {
		return relation;
	}

	public String getSignature() {
		return signature;
	}

	public AccountSync getSync() {
		return sync;
	}

	public String getTitle() {
		return title;
	}

	public String getVotecount() {
		return votecount;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setAvatar_hd(String avatar_hd) {
		this.avatar_hd = avatar_hd;
	}

	public void setAvatar_small(String avatar_small) {
		this.avatar_small = avatar_small;
	}

	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFans(String fans) {
		this.fans = fans;
	}

	public void setFollowers(String followers) {
		this.followers = followers;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPiccount(String piccount) {
		this.piccount = piccount;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setSync(AccountSync sync) {
		this.sync = sync;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVotecount(String votecount) {
		this.votecount = votecount;
	}

	/**
	 * Prints most profile fields; email, avatar_big and sync are left out, so logging an instance
	 * does not show the email.
	 */
	@Override
	public String toString() {
		return "UserInfo [avatar_hd=" + avatar_hd + ", avatar_small="
				+ avatar_small + ", gender=" + gender + ", followers="
				+ followers + ", level=" + level + ", integral=" + integral
				+ ", auth=" + auth + ", votecount=" + votecount + ", fans="
				+ fans + ", relation=" + relation + ", avatar=" + avatar
				+ ", signature=" + signature + ", created_time=" + created_time
				+ ", title=" + title + ", nickname=" + nickname + ", id=" + id
				+ ", piccount=" + piccount + "]";
	}

}
