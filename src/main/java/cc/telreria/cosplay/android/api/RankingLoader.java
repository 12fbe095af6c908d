/*
 * Fetches a leaderboard for a given type and range and parses it into a Ranking that holds the
 * caller's own entry and the list of ranked entries. fetchRanking posts the request and, on
 * errorCode 0, hands strResult to parseRanking. parseRanking uses parseSelf for the self object
 * and EventParser.parseUser for each user. Like the other loaders, it keeps the reply in a shared
 * field on a lazily built singleton.
 */
package cc.telreria.cosplay.android.api;

import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.Rank;
import cc.telreria.cosplay.android.entity.Ranking;
import cc.telreria.cosplay.android.entity.Self;
import cc.telreria.cosplay.android.http.HttpUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingLoader {
	private HttpResultData result; 

	private static RankingLoader instance;

	public static RankingLoader getInstance() {
		if (instance == null) {
			instance = new RankingLoader();
		}
		return instance;
	}
    /**
     * Both self and ranks are required keys; if either is missing a JSONException is thrown and
     * fetchRanking reports parseJsonOK false. Ranks keep the server's order, unlike the reversed
     * list built by fetchComments.
     */
    private Ranking parseRanking(String jsonString) throws JSONException
    {
    	Ranking ranking = new Ranking();
    	JSONObject data = new JSONObject(jsonString);
    	ranking.setSelf(parseSelf(data));
    	JSONArray ranks = data.getJSONArray("ranks");
    	ArrayList<Rank> rankList = new ArrayList<Rank>();
    	for(int i=0; i<ranks.length(); i++)
    	{
    		JSONObject rankobj = ranks.getJSONObject(i);
    		Rank rank = new Rank();
    		// prerank and rank stay strings and default to empty, while value defaults to 0.
    		rank.setPrerank(rankobj.optString("prerank", ""));
    		rank.setRank(rankobj.optString("rank", ""));
    		rank.setValue(rankobj.optInt("value", 0));
    		// The user fields are read directly from the rank object by EventParser.parseUser.
    		rank.setUserInfo(EventParser.parseUser(rankobj));
    		rankList.add(rank);
    	}
    	ranking.setRanks(rankList);
    	return ranking;
    	
    }
    
    private Self parseSelf(JSONObject json)throws JSONException
    {
    	Self self = new Self();
    	JSONObject data = json.getJSONObject("self");
    	self.setPrerank(data.optString("prerank", ""));
    	self.setRank(data.optString("rank", ""));
    	self.setValue(data.optInt("value", 0));
    	self.setUserInfo(EventParser.parseUser(data));
    	return self;
    }
	public HttpResultData fetchRanking(String type, String range) {
		try
		{
		result = HttpUtils.post("http://api.photoshare.example/api/", ApiService.getInstance().getStanding(type, range));
		if (result.errorCode == 0 ) 
		{
			Ranking ranking = parseRanking(result.strResult);
			result.obj = ranking;
			
		}
		// Set to true even when errorCode is nonzero and nothing was parsed; obj is then left as
		// HttpUtils returned it.
		result.parseJsonOK = true;
		}
		catch(Exception error)
		{
			error.printStackTrace();
			result.parseJsonOK = false;
		}
		return result;
	}
	
	

}
