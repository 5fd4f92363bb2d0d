/*
 * Maps each backend operation to one request and one parsing step. Callers pass plain arguments or
 * a ready ArrayList<NameValuePair>; the private helpers get or post send the request, and parse
 * turns the body into a JSONObject. The method then reads the "list" array through a builder, the
 * "count" number, the "result" string or one named field, or hands the whole object to a builder.
 * Several endpoints are reached by more than one public method; these differ only in their
 * arguments, the HTTP verb, the builder or the type of count they return. The only state is the
 * public static settings, which are read from system properties when the class loads and stay
 * reassignable; instances hold nothing.
 */
package com.bravitor.travel.api.impl;

import com.bravitor.travel.api.ActivityIndexEntity;
import com.bravitor.travel.api.AddCollectionEntity;
import com.bravitor.travel.api.AgenciesDetailEntity;
import com.bravitor.travel.api.AgenciesEntity;
import com.bravitor.travel.api.AgenciesInstroEntity;
import com.bravitor.travel.api.BannerPictureEntity;
import com.bravitor.travel.api.CityEntity;
import com.bravitor.travel.api.CommentInfoEntity;
import com.bravitor.travel.api.CouponsEntity;
import com.bravitor.travel.api.DiscoveryDetailEntity;
import com.bravitor.travel.api.DiscoveryEntity;
import com.bravitor.travel.api.DynamicInfoEntity;
import com.bravitor.travel.api.FarmDetailEntity;
import com.bravitor.travel.api.FarmEntity;
import com.bravitor.travel.api.FtSpotDetailEntity;
import com.bravitor.travel.api.FtSpotEntity;
import com.bravitor.travel.api.GuideDetailEntity;
import com.bravitor.travel.api.GuideEntity;
import com.bravitor.travel.api.HotelEntity;
import com.bravitor.travel.api.IntegralEntity;
import com.bravitor.travel.api.LineDateDetailEntity;
import com.bravitor.travel.api.LineDetailEntity;
import com.bravitor.travel.api.LineEntity;
import com.bravitor.travel.api.LineIndexEntity;
import com.bravitor.travel.api.LoginInfo;
import com.bravitor.travel.api.MenPiaoPriceEntity;
import com.bravitor.travel.api.MyCollectionMyDiscoveryEntity;
import com.bravitor.travel.api.MyCollectionMyFstportEntity;
import com.bravitor.travel.api.MyGuideDetailEntity;
import com.bravitor.travel.api.MyLineOrderDetailEntity;
import com.bravitor.travel.api.MyOrderEntity;
import com.bravitor.travel.api.MytravelMessageEntity;
import com.bravitor.travel.api.OrderEntity;
import com.bravitor.travel.api.OrderSuccessEntity;
import com.bravitor.travel.api.PartResultEntity;
import com.bravitor.travel.api.PartReturnEntity;
import com.bravitor.travel.api.PhotoMatchFtspot;
import com.bravitor.travel.api.PhotoMatchRealNameEntity;
import com.bravitor.travel.api.PhotoMatchType;
import com.bravitor.travel.api.RegisterEntity;
import com.bravitor.travel.api.ResultLoginInfo;
import com.bravitor.travel.api.ResultQingPingGuoStatus;
import com.bravitor.travel.api.ResultSignInEntity;
import com.bravitor.travel.api.ResultTaskListInfo;
import com.bravitor.travel.api.ScenicForSpots;
import com.bravitor.travel.api.SearchEntity;
import com.bravitor.travel.api.TicketDetailEntity;
import com.bravitor.travel.api.TicketEntity;
import com.bravitor.travel.api.TicketOrderDetailEntity;
import com.bravitor.travel.api.TicketOrderEntity;
import com.bravitor.travel.api.TicketProvinceEntity;
import com.bravitor.travel.api.TicketShenShi;
import com.bravitor.travel.api.TicktePrivateInfoEntity;
import com.bravitor.travel.api.TourAroundEntity;
import com.bravitor.travel.api.TourismGetApi;
import com.bravitor.travel.api.UtilProvinceEntity;
import com.bravitor.travel.api.WSError;
import com.bravitor.travel.api.WeatherInfoEntity;
import com.bravitor.travel.api.util.Caller;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器接口实现: every call goes through Caller to GET_API + "service/<area>/<action>.action".
 * Lists come back as {"count":n,"list":[...]}, plain answers as {"result":"..."}, single
 * records as the object itself; the builders of this package read them. Reads of shared data
 * use doGet (cached), everything that depends on the user or changes on the server uses doPost.
 */
public class TourismGetApiImpl implements TourismGetApi {

	/** Backend base address (a setting), ends with "/": callers append "service/...", "page/...". */
	public static String GET_API = System.getProperty("travel.api", "http://127.0.0.1:18080/");
	/** FTP server of the photo match uploads, as "host:port" (UtilFTPClient splits it). */
	public static String FTP_HOST = System.getProperty("travel.ftp.host", "127.0.0.1:18021");
	/**
	 * The FTP login is read from the travel.ftp.user and travel.ftp.pwd system properties when the
	 * class loads; like the other settings it is public and non-final, so it can be reassigned
	 * while the app runs.
	 */
	public static String FTP_USER = System.getProperty("travel.ftp.user", "travel");
	public static String FTP_PWD = System.getProperty("travel.ftp.pwd", "travel");

	/**
	 * Returns the field as it is when called, so it reflects any reassignment of GET_API.
	 */
	public static String getGET_API() {
		return GET_API;
	}

	/**
	 * Turns an alternating key, value, key, value argument list into form pairs. With an odd
	 * count, the trailing key is dropped: pairs("phone", "1", "x") gives the single pair phone=1.
	 * Values go through unchanged, null included, unlike get(), which sends null as an empty
	 * value.
	 */
	private static ArrayList<NameValuePair> pairs(String... kv) {
		ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The i + 1 < kv.length test stops before a key that has no value, so an odd last argument
		// never causes an index error.
		for (int i = 0; i + 1 < kv.length; i += 2) {
			nvps.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		}
		return nvps;
	}

	/**
	 * Central point where a missing body becomes a WSError; a body that is not a JSON object makes
	 * the JSONObject constructor throw JSONException, which every public method passes on.
	 */
	private static JSONObject parse(String body) throws JSONException, WSError {
		if (body == null) {
			throw new WSError("服务器无应答");
		}
		return new JSONObject(body);
	}

	/** GET with the name/value pairs kv as query (cached by Caller). */
	private static JSONObject get(String action, String... kv) throws JSONException, WSError {
		// The action already ends in ".action", so the URL is the base, then "service/", then for
		// example "cityInfo/pic.action".
		StringBuilder url = new StringBuilder(GET_API + "service/" + action);
		try {
			// The first pair gets "?" and the rest get "&". Keys are added raw and values are
			// UTF-8 URL-encoded, with null sent as empty. For example, get("cityInfo/pic.action",
			// "cityId", "5") requests GET_API + "service/cityInfo/pic.action?cityId=5", and a
			// space in a value becomes "+".
			for (int i = 0; i + 1 < kv.length; i += 2) {
				url.append(i == 0 ? "?" : "&").append(kv[i]).append("=")
						.append(URLEncoder.encode(kv[i + 1] == null ? "" : kv[i + 1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// The Java platform must support UTF-8, so this branch is not expected to run; it
			// still maps the checked exception onto WSError so callers only see the two declared
			// types.
			throw new WSError(e.getMessage());
		}
		// The complete URL, including the query, is what Caller receives, so requests whose values
		// differ are distinct requests.
		return parse(Caller.doGet(url.toString()));
	}

	/**
	 * A null list is swapped for an empty one, so calls such as getSessionId, GetPeopleNum,
	 * getQingPingGuoData and getPMRealName send a POST with no form fields.
	 */
	private static JSONObject post(String action, ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return parse(Caller.doPost(GET_API + "service/" + action,
				nvps == null ? new ArrayList<NameValuePair>() : nvps));
	}

	/**
	 * Throws JSONException when the answer has no "result" key, for example when an error object
	 * comes back instead.
	 */
	private static String result(JSONObject o) throws JSONException {
		return o.getString("result");
	}

	/**
	 * Reads only the "list" array and ignores "count"; a reply without "list" fails with
	 * JSONException instead of giving an empty list.
	 */
	private static <T> List<T> list(JSONBuilder<T> builder, JSONObject o) throws JSONException {
		return builder.getList(o.getJSONArray("list"));
	}

	public String getCityPicByCityID(int cityId) throws JSONException, WSError {
		// The picture address is read from the "imgUrl" field of the reply object.
		return get("cityInfo/pic.action", "cityId", String.valueOf(cityId)).getString("imgUrl");
	}

	public List<UtilProvinceEntity> getProvinceList() throws JSONException, WSError {
		// common/province.action is also read by getTicketProvince and getTicketProvinceS; each
		// call requests it again and only the builder differs.
		return list(new UtilProvinceBuilder(), get("common/province.action"));
	}

	public String getSessionId() throws JSONException, WSError {
		// A POST with no form fields; only the "sessionId" field of the answer is returned.
		return post("client/session.action", null).getString("sessionId");
	}

	public String getRegisterCode(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// getIdentifyCode posts to the same user/sendCode.action and also returns the raw "result"
		// string.
		return result(post("user/sendCode.action", nvps));
	}

	public String registerNew(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Shares user/register.action with register(); this version returns only the "result"
		// string, while register() builds a RegisterEntity from the whole answer.
		return result(post("user/register.action", nvps));
	}

	public LoginInfo login(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Uses user/loginInfo.action, whereas getResultSignIn posts to user/login.action. This
		// returns null when the builder gives null, and otherwise returns the inner LoginInfo,
		// which can itself be null.
		ResultLoginInfo info = new LoginBuilder().build(post("user/loginInfo.action", nvps));
		return info == null ? null : info.getLoginInfo();
	}

	public ResultLoginInfo autoLogin(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return new LoginBuilder().build(post("user/autoLogin.action", nvps));
	}

	public RegisterEntity register(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return new RegisterBuilder().build(post("user/register.action", nvps));
	}

	public MytravelMessageEntity getMytravelMessage(String phone) throws JSONException, WSError {
		// The phone number is the only form field; the whole answer goes to
		// MytravelMessageBuilder.
		return new MytravelMessageBuilder().build(post("user/myTravel.action", pairs("phone", phone)));
	}

	public List<FarmEntity> getFarmList(String cityId, String page) throws JSONException, WSError {
		// The cached GET form of the farm list, filtered by city and page; getFarmList(nvps) posts
		// to the same action with whatever pairs the caller builds.
		return list(new FarmBuilder(), get("nongjiale/list.action", "cityId", cityId, "currPage", page));
	}

	public int getFarmCount(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Same action as the list, but only the "count" number is read, as an int; the no-argument
		// overload below asks for the unfiltered count with a GET.
		return post("nongjiale/list.action", nvps).getInt("count");
	}

	public int getFarmCount() throws JSONException, WSError {
		return get("nongjiale/list.action").getInt("count");
	}

	public List<FarmEntity> getFarmList(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return list(new FarmBuilder(), post("nongjiale/list.action", nvps));
	}

	public List<LineDestinationEntity> getFarmDestinationList() throws JSONException, WSError {
		// Farm destinations are read with LineDestinationBuilder, so they share their element type
		// with the line destination and departure city lists.
		return list(new LineDestinationBuilder(), get("nongjiale/destination.action"));
	}

	public List<FtSpotEntity> getFtSpotList(String cityId, String page, String pageSize)
			throws JSONException, WSError {
		// pageSize is sent as well, unlike getFarmList(cityId, page), which leaves page size to
		// the server.
		return list(new FtSpotBuilder(), get("jingdian/list.action", "cityId", cityId,
				"currPage", page, "pageSize", pageSize));
	}

	public int getAroundTicketCount(String lng, String lat, String radius) throws JSONException, WSError {
		// The longitude goes out as "jingdu" and the latitude as "weidu", the same mapping every
		// positional call here uses; only "count" is read.
		return get("menpiao/list.action", "jingdu", lng, "weidu", lat, "radius", radius).getInt("count");
	}

	public List<TicketEntity> getAroundTicketList(String cityId, String page, String pageSize,
			String lng, String lat) throws JSONException, WSError {
		// Combines city paging with the position; getTicketList(cityId, page, pageSize) is the
		// same query without jingdu and weidu.
		return list(new TicketBuilder(), get("menpiao/list.action", "cityId", cityId, "currPage", page,
				"pageSize", pageSize, "jingdu", lng, "weidu", lat));
	}

	public String getFtSpotCount(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Returns the count as a String through getString, while getFtSpotCount(cityId) returns an
		// int from the same action.
		return post("jingdian/list.action", nvps).getString("count");
	}

	public int getFtSpotCount(String cityId) throws JSONException, WSError {
		return get("jingdian/list.action", "cityId", cityId).getInt("count");
	}

	public List<FtSpotEntity> getFtSpotList(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return list(new FtSpotBuilder(), post("jingdian/list.action", nvps));
	}

	/** tuPianSize: how many pictures the detail carries (the screen passes "10"). */
	public FtSpotDetailEntity getFtSpotDetail(String id, String tuPianSize) throws JSONException, WSError {
		// A POST with the spot id and picture count; getIdByFeatureSpotDetai posts to the same
		// action with a position instead of tuPianSize.
		return new FtSpotDetailBuilder().build(post("jingdian/detail.action",
				pairs("id", id, "tuPianSize", tuPianSize)));
	}

	public FarmDetailEntity getIDByFarmDetail(String id) throws JSONException, WSError {
		// A cached GET keyed only by the farm id.
		return new FarmDetailBuilder().build(get("nongjiale/detail.action", "id", id));
	}

	public List<GuideEntity> getGuideList(String cityId, String page) throws JSONException, WSError {
		return list(new GuideBuilder(), get("daoyou/list.action", "cityId", cityId, "currPage", page));
	}

	public List<GuideEntity> getGuideList(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return list(new GuideBuilder(), post("daoyou/list.action", nvps));
	}

	public GuideDetailEntity getIDByGuideDetail(String guideId, String order) throws JSONException, WSError {
		// The order argument is passed through unchanged as the "order" query value.
		return new GuideDetailBuilder().build(get("daoyou/detail.action", "id", guideId, "order", order));
	}

	public List<LineEntity> getLineList(String cityId, String page) throws JSONException, WSError {
		return list(new LineBuilder(), get("xianlu/list.action", "cityId", cityId, "currPage", page));
	}

	public List<LineEntity> getLineList(String cityId, String page, String pageSize)
			throws JSONException, WSError {
		// The three getLineList overloads with a cityId all hit xianlu/list.action; each adds one
		// more query field, and the four-argument version sends its keywords as "ming".
		return list(new LineBuilder(), get("xianlu/list.action", "cityId", cityId, "currPage", page,
				"pageSize", pageSize));
	}

	public List<LineEntity> getLineList(String cityId, String page, String keywords, String pageSize)
			throws JSONException, WSError {
		return list(new LineBuilder(), get("xianlu/list.action", "cityId", cityId, "currPage", page,
				"ming", keywords, "pageSize", pageSize));
	}

	public String getGuidePicData() throws JSONException, WSError {
		// A GET with no parameters; only "imgUrl" is returned.
		return get("client/guidePic.action").getString("imgUrl");
	}

	public List<LineEntity> getLineList(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return list(new LineBuilder(), post("xianlu/list.action", nvps));
	}

	public String getLinesCount(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// The count comes back as a String; getLineCount(nvps) posts to the same action but
		// returns an int.
		return post("xianlu/list.action", nvps).getString("count");
	}

	/** jingDianSize: how many of the places passed the detail carries (the screen passes "6"). */
	public LineDetailEntity getIDByLineDetail(String lineId, String jingDianSize) throws JSONException, WSError {
		// The line id is sent as "id" alongside the jingDianSize limit.
		return new LineDetailBuilder().build(get("xianlu/detail.action", "id", lineId,
				"jingDianSize", jingDianSize));
	}

	/** The screen passes the line type (leiXing); destinations of the lines of that type. */
	public List<LineDestinationEntity> getLineDestinationList(String leiXing) throws JSONException, WSError {
		// Destinations come from the "list" array, read with LineDestinationBuilder.
		return list(new LineDestinationBuilder(), get("xianlu/destination.action", "leiXing", leiXing));
	}

	/** The screen passes the name of the departure city. */
	public LineIndexEntity getLineIndexData(String chuFaName) throws JSONException, WSError {
		// The whole reply object is handed to LineIndexBuilder.
		return new LineIndexBuilder().build(get("xianlu/index.action", "chuFaName", chuFaName));
	}

	public int getTicketCount(String cityId) throws JSONException, WSError {
		// The int count of tickets in a city; the nvps overload below returns the same field as a
		// String.
		return get("menpiao/list.action", "cityId", cityId).getInt("count");
	}

	public String getTicketCount(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return post("menpiao/list.action", nvps).getString("count");
	}

	public List<TicketEntity> getTicketList(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return list(new TicketBuilder(), post("menpiao/list.action", nvps));
	}

	public List<DynamicInfoEntity> getUserDianPing(int page, int pageSize, String phone)
			throws JSONException, WSError {
		// The int paging values are turned into strings; this posts to the same action as
		// getDynamic but filters by phone instead of by spot and position.
		return list(new DynamicInfoBuilder(), post("liuyanQiandao/list.action",
				pairs("currPage", String.valueOf(page), "pageSize", String.valueOf(pageSize), "phone", phone)));
	}

	public List<TicketProvinceEntity> getTicketProvince() throws JSONException, WSError {
		return list(new TicketProvinceBuilder(), get("common/province.action"));
	}

	public String getSignDistence() throws JSONException, WSError {
		// A GET with no parameters that returns the raw "result" string.
		return result(get("liuyanQiandao/signDistance.action"));
	}

	/** The screens pass the spot id (jdxlId) first. */
	public List<DynamicInfoEntity> getDynamic(String jdxlId, int page, int pageSize, String lng, String lat)
			throws JSONException, WSError {
		// Paging, spot id and position are all sent as form fields; page 2 with pageSize 10 posts
		// currPage=2, pageSize=10.
		return list(new DynamicInfoBuilder(), post("liuyanQiandao/list.action", pairs("jdxlId", jdxlId,
				"currPage", String.valueOf(page), "pageSize", String.valueOf(pageSize), "jingdu", lng, "weidu", lat)));
	}

	public String isZan(String id, String mobile) throws JSONException, WSError {
		// Posts the discovery id and mobile number, and returns the raw "result" string.
		return result(post("faxian/zan.action", pairs("id", id, "mobile", mobile)));
	}

	/** online: paid online (true) or on the day (false). */
	public OrderEntity lineOrderPost(ArrayList<NameValuePair> nvps, boolean online) throws JSONException, WSError {
		// Adds "online" (1 or 0) to the caller's own list before posting, so the list passed in is
		// changed; reusing it would send the field twice.
		nvps.add(new BasicNameValuePair("online", online ? "1" : "0"));
		return new OrderBuilder().build(post("xianlu/order.action", nvps));
	}

	public OrderEntity guideOrderPost(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Unlike lineOrderPost, this sends the caller's pairs unchanged.
		return new OrderBuilder().build(post("daoyou/order.action", nvps));
	}

	public String newComment(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return result(post("faxian/comment.action", nvps));
	}

	public String newDynamic(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return result(post("liuyanQiandao/addData.action", nvps));
	}

	public List<TicketShenShi> getTicketProvinceS() throws JSONException, WSError {
		// The third reader of common/province.action; here TicketShenShiBuilder keeps each
		// province's cities.
		return list(new TicketShenShiBuilder(), get("common/province.action"));
	}

	public TicketDetailEntity getTicketDetail(String id) throws JSONException, WSError {
		// Looks a ticket up by its own id; getTicketDetailFromFstopId reaches the same action by
		// spot id, sent as "jingdianId".
		return new TicketDetailBuilder().build(get("menpiao/detail.action", "id", id));
	}

	public TicketOrderEntity ticketOrderPost(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// The whole order answer is handed to TicketOrderBuilder.
		return new TicketOrderBuilder().build(post("menpiao/order.action", nvps));
	}

	public String eidtNickName(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Like the other user edits below, this returns only the raw "result" string.
		return result(post("user/editNickName.action", nvps));
	}

	public String feedBack(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return result(post("feedback/add.action", nvps));
	}

	public String editPassword(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return result(post("user/editPassword.action", nvps));
	}

	/** cityId: the weather code of the city (e.g. 101100101). */
	public WeatherInfoEntity getCurrentCityWeather(String cityId) throws JSONException, WSError {
		// The city code goes out as "cityId"; the whole reply is handed to ActivityWeatherBuilder.
		return new ActivityWeatherBuilder().build(get("weather/current.action", "cityId", cityId));
	}

	/** The screen passes a city id; the answer is its districts. */
	public List<CityEntity> getCityList(String cityId) throws JSONException, WSError {
		// Districts are taken from the "list" array of the reply, so an answer without that array
		// throws.
		return list(new CityBuilder(), get("common/cityZone.action", "cityId", cityId));
	}

	/** The screens pass (currPage, pageSize, imei, sessionId). */
	public MyOrderEntity getOrder(String currPage, String pageSize, String imei, String sessionId)
			throws JSONException, WSError {
		// The four strings are sent as form fields in the order given, any of them possibly null.
		return new MyOrderBuilder().build(post("order/myOrder.action", pairs("currPage", currPage,
				"pageSize", pageSize, "imei", imei, "sessionId", sessionId)));
	}

	public List<LineDestinationEntity> getLineChuFaCityList() throws JSONException, WSError {
		// Departure cities reuse LineDestinationBuilder.
		return list(new LineDestinationBuilder(), get("xianlu/chuFaCity.action"));
	}

	public int getLineCount() throws JSONException, WSError {
		// The three getLineCount overloads all read "count" as an int: unfiltered by GET, by
		// cityId by GET, and with the caller's pairs by POST.
		return get("xianlu/list.action").getInt("count");
	}

	public int getLineCount(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return post("xianlu/list.action", nvps).getInt("count");
	}

	public int getLineCount(String cityId) throws JSONException, WSError {
		return get("xianlu/list.action", "cityId", cityId).getInt("count");
	}

	/** The screen passes the phone number of the user. */
	public IntegralEntity getIntegral(String phone) throws JSONException, WSError {
		// The phone number is the only form field sent.
		return new MytravelIntegralBuilder().build(post("user/integral.action", pairs("phone", phone)));
	}

	public TicktePrivateInfoEntity GetPrivateInfo() throws JSONException, WSError {
		// A GET, so by the class comment the answer can come from Caller's cache.
		return new TicktePrivateInfoBuilder().build(get("menpiao/payInfo.action"));
	}

	public List<HotelEntity> getHotelList(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// HotelBuilder reads the list elements here and the single object in getHotelDetail.
		return list(new HotelBuilder(), post("hotel/list.action", nvps));
	}

	/** The screen passes the hotel id and its own position (latitude, longitude). */
	public HotelEntity getHotelDetail(String hotelId, String weidu, String jingdu) throws JSONException, WSError {
		// The hotel id goes out as "id", with the caller's position as "weidu" and "jingdu".
		return new HotelBuilder().build(get("hotel/detail.action", "id", hotelId, "weidu", weidu, "jingdu", jingdu));
	}

	public SearchEntity getSearchList(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// The whole search answer is handed to SearchBuilder instead of reading one list.
		return new SearchBuilder().build(post("search/all.action", nvps));
	}

	public List<FtSpotEntity> getSearchFtSpot(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// The three getSearch methods below just forward the same pairs to the matching list
		// method, so they hit the same endpoints.
		return getFtSpotList(nvps);
	}

	public List<GuideEntity> getSearchGuide(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return getGuideList(nvps);
	}

	public List<LineEntity> getSearchLine(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return getLineList(nvps);
	}

	public ActivityIndexEntity getIndexData() throws JSONException, WSError {
		// A GET with no parameters; the whole reply builds the index entity.
		return new ActivityIndexBuilder().build(get("client/index.action"));
	}

	public String getHongBaoValue(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Posts the caller's pairs and returns the raw "result" string.
		return result(post("client/hongbao.action", nvps));
	}

	public String CancelOrderDetail(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Cancels a ticket order; CancelXianLuOrderDetail does the same for line orders at
		// xianlu/cancel.action.
		return result(post("menpiao/cancel.action", nvps));
	}

	public String ResetPassCheck(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Sends the caller's pairs to checkCode; only "result" comes back.
		return result(post("user/checkCode.action", nvps));
	}

	public String ResetChangePassWord(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// ResetChangePassWord and getResetPasspord post the same pairs to the same
		// user/resetPassword.action and return the same field.
		return result(post("user/resetPassword.action", nvps));
	}

	public String getResetPasspord(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return result(post("user/resetPassword.action", nvps));
	}

	/** The screens pass (id of the spot or discovery, type "1"/"2", sessionId). */
	public AddCollectionEntity newCollect(String id, String type, String sessionId) throws JSONException, WSError {
		// The id argument is sent as "typeId", not as "id".
		return new AddCollctionBuilder().build(post("collect/add.action",
				pairs("typeId", id, "type", type, "sessionId", sessionId)));
	}

	public String cancleCollect(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Posts the caller's pairs and returns the raw "result" string.
		return result(post("collect/cancel.action", nvps));
	}

	public String ReportWrong(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Returns only the "result" string of the answer.
		return result(post("jiucuo/add.action", nvps));
	}

	public List<DiscoveryEntity> getDiscoveryData(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// getDiscoveryCount posts to the same action and reads only the int "count".
		return list(new DiscoveryBuilder(), post("faxian/list.action", nvps));
	}

	public int getDiscoveryCount(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return post("faxian/list.action", nvps).getInt("count");
	}

	/** The screen passes (id, tuPianSize, typeId, loginPhone, sessionId). */
	public DiscoveryDetailEntity getDiscoveryDetail(String id, String tuPianSize, String typeId,
			String loginPhone, String sessionId) throws JSONException, WSError {
		// All five arguments are sent as form fields, so the detail can vary per user and session.
		return new DiscoveryDetailBuilder().build(post("faxian/detail.action", pairs("id", id,
				"tuPianSize", tuPianSize, "typeId", typeId, "loginPhone", loginPhone, "sessionId", sessionId)));
	}

	public FtSpotDetailEntity getIdByFeatureSpotDetai(String id, String lng, String lat)
			throws JSONException, WSError {
		// Same action as getFtSpotDetail, but sends the position as "jingdu"/"weidu" instead of a
		// picture count.
		return new FtSpotDetailBuilder().build(post("jingdian/detail.action",
				pairs("id", id, "jingdu", lng, "weidu", lat)));
	}

	public List<BannerPictureEntity> getBannerData(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Banners are read from the "list" array with BannerPictureBuilder.
		return list(new BannerPictureBuilder(), post("client/banner.action", nvps));
	}

	/** Comments of a discovery: nuComments per page, page counted from 1. */
	public List<CommentInfoEntity> getComments(String faxianId, int nuComments, int page)
			throws JSONException, WSError {
		// nuComments is sent as pageSize and page as currPage: getComments("7", 10, 2) posts
		// faxianId=7, pageSize=10, currPage=2.
		return list(new CommentInfoBuilder(), post("faxian/commentList.action", pairs("faxianId", faxianId,
				"pageSize", String.valueOf(nuComments), "currPage", String.valueOf(page))));
	}

	public PartReturnEntity getPartState(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Reads the state of a line part with PartReturnBuilder.
		return new PartReturnBuilder().build(post("xianlu/partState.action", nvps));
	}

	public PartResultEntity getPartResult(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Posts to part.action; the whole answer is handed to PartResultBuider.
		return new PartResultBuider().build(post("xianlu/part.action", nvps));
	}

	public ResultSignInEntity getResultSignIn(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// The sign-in call at user/login.action; login() uses user/loginInfo.action instead.
		return new ResultSignInEntityBuilder().build(post("user/login.action", nvps));
	}

	public int GetPeopleNum() throws JSONException, WSError {
		// A POST with no form fields; only "count" is read, as an int.
		return post("liuyanQiandao/peopleNum.action", null).getInt("count");
	}

	public String CancelXianLuOrderDetail(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return result(post("xianlu/cancel.action", nvps));
	}

	/** The screen passes the id of one ticket price. */
	public MenPiaoPriceEntity getMenPiaoPriceByID(String priceId) throws JSONException, WSError {
		// A cached GET keyed by the price id.
		return new TicketPriceBuilder().build(get("menpiao/price.action", "id", priceId));
	}

	public String exit(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Logout returns the raw "result" string.
		return result(post("user/logout.action", nvps));
	}

	public ScenicForSpots GetOrderDetail(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// GetOrderDetail and GetTicketOrderDetail post to the same menpiao/orderDetail.action;
		// only the builder and the return type differ.
		return new ScenicForSpotsBuilder().build(post("menpiao/orderDetail.action", nvps));
	}

	public String shareBySMS(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Posts the caller's pairs and returns the raw "result" string.
		return result(post("share/sms.action", nvps));
	}

	public ResultTaskListInfo getQingPingGuoData() throws JSONException, WSError {
		// A POST with no form fields; the whole answer goes to ResultTaskListInfoBuilder.
		return new ResultTaskListInfoBuilder().build(post("qingpingguo/task.action", null));
	}

	public ResultQingPingGuoStatus getIsShowQingPingGuo() throws JSONException, WSError {
		// A GET with no parameters, so the answer can be served from Caller's cache.
		return new ResultQPGStatusBuilder().build(get("qingpingguo/status.action"));
	}

	public int getAgenciesCount() throws JSONException, WSError {
		// The unfiltered agency count, read as an int.
		return get("lvxingshe/list.action").getInt("count");
	}

	public List<AgenciesEntity> getAgenciesList(String cityId, String page) throws JSONException, WSError {
		return list(new AgenciesBuilder(), get("lvxingshe/list.action", "cityId", cityId, "currPage", page));
	}

	public List<AgenciesEntity> getAgenciesList(String cityId, String page, String keywords, String pageSize)
			throws JSONException, WSError {
		// Keywords are sent as "ming", as in the line list query.
		return list(new AgenciesBuilder(), get("lvxingshe/list.action", "cityId", cityId, "currPage", page,
				"ming", keywords, "pageSize", pageSize));
	}

	public List<AgenciesEntity> getSearchAgencies(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// The same action as the GET lists, but with the caller's pairs sent as a POST.
		return list(new AgenciesBuilder(), post("lvxingshe/list.action", nvps));
	}

	public AgenciesDetailEntity getAgenciesDetail(String id, String userId) throws JSONException, WSError {
		return new AgenciesDetailBuilder().build(get("lvxingshe/detail.action", "id", id));
	}

	public List<LineDateDetailEntity> getLineListDates(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Dates are read from the "list" array with LineDateDetailBuilder.
		return list(new LineDateDetailBuilder(), post("xianlu/dates.action", nvps));
	}

	/** Introduction of the agency id, with page/pageSize of its lines. */
	public AgenciesInstroEntity getAgenciesInstro(String id, String page, String pageSize)
			throws JSONException, WSError {
		// The agency id, current page and page size are all sent as query values.
		return new AgenciesInstroBuider().build(get("lvxingshe/instro.action", "id", id, "currPage", page,
				"pageSize", pageSize));
	}

	public String getIdentifyCode(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// The same action and reply field as getRegisterCode.
		return result(post("user/sendCode.action", nvps));
	}

	/** The screen passes (sessionId, coupon state or "" for all). */
	public List<CouponsEntity> getCouponsList(String sessionId, String type) throws JSONException, WSError {
		// An empty type is sent as an empty value, since pairs passes values through unchanged.
		return list(new CouponsBuilder(), post("user/coupons.action", pairs("sessionId", sessionId, "type", type)));
	}

	public OrderSuccessEntity SubmitOrder(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// The whole answer is handed to OrderSuccessBuider.
		return new OrderSuccessBuider().build(post("jingdian/order.action", nvps));
	}

	public MyGuideDetailEntity getOrderGuideDetail(String id, String imei) throws JSONException, WSError {
		// Takes (id, imei), while getOrderLineDetail takes (imei, id); both send them under the
		// same two names.
		return new MyGuideOrderDetailBuilder().build(post("daoyou/orderDetail.action", pairs("id", id, "imei", imei)));
	}

	/** The screens pass (imei, order id). */
	public MyLineOrderDetailEntity getOrderLineDetail(String imei, String id) throws JSONException, WSError {
		// Builds the line order detail with MyLineOrderDetialBuilder.
		return new MyLineOrderDetialBuilder().build(post("xianlu/orderDetail.action", pairs("imei", imei, "id", id)));
	}

	public String DuanxinChongfa(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Posts the caller's pairs and returns the raw "result" string.
		return result(post("menpiao/resendSms.action", nvps));
	}

	/** The screen passes (latitude, longitude, how many, radius in metres). */
	public List<TourAroundEntity> getLocationByTourAroundList(String weidu, String jingdu, String size,
			String radius) throws JSONException, WSError {
		// Every argument is sent as a string query value; the list comes from "list".
		return list(new TourAroundBuilder(), get("jingdian/around.action", "weidu", weidu, "jingdu", jingdu,
				"size", size, "radius", radius));
	}

	public List<TicketEntity> getTicketList(String cityId, String page, String pageSize)
			throws JSONException, WSError {
		// The city-paged ticket list without the position fields that getAroundTicketList adds.
		return list(new TicketBuilder(), get("menpiao/list.action", "cityId", cityId, "currPage", page,
				"pageSize", pageSize));
	}

	public TicketDetailEntity getTicketDetailFromFstopId(String fstopId) throws JSONException, WSError {
		// The spot id is sent as "jingdianId" on the same action as getTicketDetail.
		return new TicketDetailBuilder().build(get("menpiao/detail.action", "jingdianId", fstopId));
	}

	public TicketOrderDetailEntity GetTicketOrderDetail(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Same action as GetOrderDetail, read with TicketOrderDetailBuilder.
		return new TicketOrderDetailBuilder().build(post("menpiao/orderDetail.action", nvps));
	}

	public String dupTickteDate(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// The ticket pay state; dupXianluDingDan asks the same of xianlu/payState.action.
		return result(post("menpiao/payState.action", nvps));
	}

	public String dupXianluDingDan(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		return result(post("xianlu/payState.action", nvps));
	}

	public List<PhotoMatchFtspot> getPhotoMatchFtspot(ArrayList<NameValuePair> nvps) throws JSONException, WSError {
		// Spots are read from the "list" array with PhotoMatchSpotBuilder.
		return list(new PhotoMatchSpotBuilder(), post("activity/shoot/jingdian.action", nvps));
	}

	public List<MyCollectionMyFstportEntity> getMyCollectFtSpotData(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError {
		// This and getMyCollectDiscoveryData post to the same collect/list.action; only the
		// builder, and so the element type, differs.
		return list(new MyCollectionMyFtsportBuilder(), post("collect/list.action", nvps));
	}

	public List<MyCollectionMyDiscoveryEntity> getMyCollectDiscoveryData(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError {
		return list(new MyCollectionMyDiscoveryBuilder(), post("collect/list.action", nvps));
	}

	public List<PhotoMatchType> getPhotoType() throws JSONException, WSError {
		// A GET with no parameters; types come from the "list" array.
		return list(new PhotoMatchTypeBuilder(), get("activity/shoot/type.action"));
	}

	public PhotoMatchRealNameEntity getPMRealName() throws JSONException, WSError {
		// A POST with no form fields; the whole answer goes to PhotoMatchRealNameBuilder.
		return new PhotoMatchRealNameBuilder().build(post("activity/shoot/realName.action", null));
	}
}
