/*
 * Asks the API for users near a longitude and latitude and turns the returned JSON array into
 * NearPeople objects. getInstance lazily creates one shared instance. queryNearPeople posts
 * through HttpUtils and parses only when errorCode is 0. It returns the HttpResultData with the
 * list in obj.
 */
package cc.telreria.cosplay.android.api;

import cc.telreria.cosplay.android.entity.HttpResultData;
import cc.telreria.cosplay.android.entity.NearPeople;
import cc.telreria.cosplay.android.http.HttpUtils;
import cc.telreria.cosplay.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 * 附近的人 任务类
 * 
 * 
 */


public class NearPeopleManager {
	private static NearPeopleManager instance;

	public NearPeopleManager() {
		super();
	}

	public static NearPeopleManager getInstance() {
		if (instance == null) {
			instance = new NearPeopleManager();
		}
		return instance;
	}

	/**
	 * 附近的玩家
	 */
	public HttpResultData queryNearPeople(Double longitude, Double latitude) {
		HttpResultData logicResult = new HttpResultData();
		List<NearPeople> nearPeopleList = new ArrayList<NearPeople>();

		try {
			logicResult = HttpUtils.post("http://api.app.example/api/",
					ApiService.getInstance().getNearUsers(longitude, latitude));
			// Only this branch sets parseJsonOK true. A nonzero errorCode returns the posted
			// result with parseJsonOK left as HttpUtils set it and no list attached.
			if (logicResult.errorCode == 0) {
				JSONArray jsonArray = new JSONArray(logicResult.strResult);
				JSONObject usersObject;
				NearPeople nearPeople;
				for (int i = 0; i < jsonArray.length(); i++) {
					usersObject = jsonArray.getJSONObject(i);
					nearPeople = new NearPeople();
					// A missing distance or coordinate defaults to 0. A missing "user" object
					// throws instead, and the catch marks the whole result unparsed.
					nearPeople.setDistance(usersObject.optInt("distance", 0));
					nearPeople.setLatitude(usersObject.optDouble("latitude", 0));
					nearPeople.setLongitude(usersObject.optDouble("longitude",
							0));
					nearPeople.setUserInfo(EventParser.parseUser(usersObject
							.getJSONObject("user")));
					nearPeopleList.add(nearPeople);
				}
				logicResult.obj = nearPeopleList;
				logicResult.parseJsonOK = true;
				return logicResult;
			}
		} catch (JSONException e) {
			logicResult.parseJsonOK = false;
			Logger.log("NearPeopleManager",
					"queryNearPeople is error " + e.toString());
		}
		return logicResult;
	}
}
