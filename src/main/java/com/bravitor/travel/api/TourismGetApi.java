package com.bravitor.travel.api;

import com.bravitor.travel.api.impl.LineDestinationEntity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;

/**
 * Server calls for the travel app. Every method declares JSONException from org.json and WSError,
 * so callers must handle both. Overloads taking ArrayList<NameValuePair> pass request parameters
 * through as name/value pairs. The caller chooses the names and values; nothing here checks them.
 */
public interface TourismGetApi {

	/**
	 * 获取城市图片
	 * 
	 * @param cityId
	 *            城市ID
	 * @return
	 * @throws org.json.JSONException
	 * @throws WSError
	 */
	public String getCityPicByCityID(int cityId) throws JSONException, WSError;

	/**
	 * 得到所有的省份
	 * 
	 * @return
	 */
	public List<UtilProvinceEntity> getProvinceList() throws JSONException,
			WSError;

	/**
	 * 获取session
	 * 
	 * @return
	 */
	public String getSessionId() throws JSONException, WSError;

	/**
	 * 注册
	 * 
	 * @param nvps
	 * @return
	 */
	public String getRegisterCode(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * Unlike register, which returns a RegisterEntity, this returns a plain String. The caller
	 * reads the outcome from that string.
	 */
	public String registerNew(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * 登录
	 * 
	 * @param nvps
	 * @return
	 */
	public LoginInfo login(ArrayList<NameValuePair> nvps) throws JSONException,
			WSError;

	/**
	 *  用户自动登录成功后取得用户信息
	 * @param nvps
	 * @return
	 * @throws JSONException
	 * @throws WSError
	 */
	public ResultLoginInfo autoLogin(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;
	/**
	 * 注册
	 * 
	 * @param nvps
	 * @return
	 */
	public RegisterEntity register(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * 获取会员信息
	 * 
	 * @param id
	 * @return
	 */
	public MytravelMessageEntity getMytravelMessage(String id)
			throws JSONException, WSError;

	/**
	 * 获取农家乐列表
	 * 
	 * @param cityId
	 * @return
	 */
	public List<FarmEntity> getFarmList(String cityId, String page)
			throws JSONException, WSError;

	/**
	 * 获取农家乐数量
	 *
	 * @param nvps
	 * @return
	 */
	public int getFarmCount(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * 获取农家乐数量
	 *
	 * @return
	 */
	public int getFarmCount() throws JSONException, WSError;

	/**
	 * 获取农家乐列表
	 *
	 * @param nvps
	 * @return
	 */
	public List<FarmEntity> getFarmList(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * 农家乐目的地列表
	 *
	 * @return
	 */
	public List<LineDestinationEntity> getFarmDestinationList() throws JSONException, WSError;


	/**
	 * 获取特色景点列表
	 * 
	 * @param cityId
	 * @return
	 */
	public List<FtSpotEntity> getFtSpotList(String cityId, String page,
			String pageSize) throws JSONException, WSError;

	/**
	 * 获取周边景点总条数
	 *
	 * @param lng
	 * @param lat
	 * @param radius
	 *
	 * @return
	 */
	public int getAroundTicketCount(String lng, String lat, String radius) throws JSONException,
			WSError;

	/**
	 * 获取周边景点列表
	 *
	 * @param cityId
	 * @return
	 */
	public List<TicketEntity> getAroundTicketList(String cityId, String page,
										   String pageSize,String lng, String lat) throws JSONException,
			WSError;

	/**
	 * 获取特色景点数量
	 *
	 * @param nvps
	 * @return
	 */
	public String getFtSpotCount(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * 获取特色景点数量
	 * 
	 * @param cityId
	 * @return
	 */
	public int getFtSpotCount(String cityId) throws JSONException, WSError;

	/**
	 * 获取特色景点列表
	 * 
	 * @param nvps
	 * @return
	 */
	public List<FtSpotEntity> getFtSpotList(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * 获取特色景点详情
	 * 
	 * @param id
	 * @param userId
	 * @return
	 */
	public FtSpotDetailEntity getFtSpotDetail(String id, String userId)
			throws JSONException, WSError;

	/**
	 * 获取农家乐详情
	 * 
	 * @param id
	 * @return
	 */
	public FarmDetailEntity getIDByFarmDetail(String id) throws JSONException,
			WSError;

	/**
	 * 获取导游列表
	 * 
	 * @param cityId
	 * @return
	 */
	public List<GuideEntity> getGuideList(String cityId, String page)
			throws JSONException, WSError;

	/**
	 * 获取导游列表
	 * 
	 * @param nvps
	 * @return
	 */
	public List<GuideEntity> getGuideList(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * 导游详情
	 * 
	 * @param guideId
	 * @param order
	 * @return
	 */
	public GuideDetailEntity getIDByGuideDetail(String guideId, String order)
			throws JSONException, WSError;

	/**
	 * 获取线路列表
	 * 
	 * @param cityId
	 * @return
	 */
	public List<LineEntity> getLineList(String cityId, String page)
			throws JSONException, WSError;

	/**
	 * 获取线路列表
	 * 
	 * @param cityId
	 * @return
	 */
	public List<LineEntity> getLineList(String cityId, String page, String pageSize)
			throws JSONException, WSError;

	/**
	 * 获取线路列表
	 * 
	 * @param cityId
	 * @return
	 */
	public List<LineEntity> getLineList(String cityId, String page, String keywords,
			String pageSize) throws JSONException, WSError;

	/**
	 * 获取主页所有图片
	 * 
	 * @return
	 */
	public String getGuidePicData() throws JSONException, WSError;

	/**
	 * 获取线路列表
	 * 
	 * @param nvps
	 * @return
	 */
	public List<LineEntity> getLineList(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;


	/**
	 * The count comes back as a String, while the getLineCount overloads return int. Parse it
	 * before using it as a number, and expect it to fail for non-numeric text.
	 */
	public String getLinesCount(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * 线路详情
	 * 
	 * @param lineId
	 * @param order
	 * @return
	 */
	public LineDetailEntity getIDByLineDetail(String lineId, String order)
			throws JSONException, WSError;

	/**
	 * 获取线路目的地列表
	 * 
	 * @param cityId
	 * @return
	 */
	public List<LineDestinationEntity> getLineDestinationList(String cityId)
			throws JSONException, WSError;

	/**
	 * 获取线路首页数据
	 * 
	 * @param cityId
	 * @return
	 */
	public LineIndexEntity getLineIndexData(String cityId)
			throws JSONException, WSError;

	/**
	 * This overload returns an int. The overload taking name/value pairs returns the ticket count
	 * as a String instead.
	 */
	public int getTicketCount(String cityId) throws JSONException, WSError;
	/**
	 * 获取门票数量
	 *
	 * @param nvps
	 * @return
	 */
	public String getTicketCount(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;


	/**
	 * 获取门票列表
	 *
	 * @param nvps
	 * @return
	 */
	public List<TicketEntity> getTicketList(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * 获取用户点评列表
	 * @param page
	 * @param pageSize
	 * @param userId
	 * @return
	 * @throws org.json.JSONException
	 * @throws WSError
	 */
	public List<DynamicInfoEntity> getUserDianPing(int page, int pageSize,
										   String userId) throws JSONException, WSError;

	/**
	 *  获取门票区域列表
	 * @return
	 * @throws org.json.JSONException
	 * @throws WSError
	 */
    public List<TicketProvinceEntity> getTicketProvince() throws JSONException,
            WSError;

    /**
     * Takes no arguments and returns the value as text. Any numeric use needs a parse step by the
     * caller.
     */
    public String getSignDistence() throws JSONException, WSError;

	/**
	 * 获取动态列表
	 * @param type
	 * @param page
	 * @param pageSize
	 * @param lng
	 * @param lat
	 * @return
	 * @throws org.json.JSONException
	 * @throws WSError
	 */
	public List<DynamicInfoEntity> getDynamic(String type, int page,
			int pageSize, String lng, String lat) throws JSONException, WSError;

	/**
	 * 获取动态是否赞
	 * 
	 * @param id
	 * @param userId
	 * @return
	 * @throws org.json.JSONException
	 * @throws WSError
	 */
	public String isZan(String id, String userId) throws JSONException,
			WSError;

	/**
	 * 线路订单
	 * 
	 * @param nvps
	 * @param user
	 * @return
	 * @throws org.json.JSONException
	 * @throws WSError
	 */
	public OrderEntity lineOrderPost(ArrayList<NameValuePair> nvps,
			boolean user) throws JSONException, WSError;

	/**
	 * 导游订单
	 * 
	 * @param nvps
	 * @return
	 * @throws org.json.JSONException
	 * @throws WSError
	 */
	public OrderEntity guideOrderPost(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * 点评
	 * 
	 * @param nvps
	 * @return
	 * @throws org.json.JSONException
	 * @throws WSError
	 */
	public String newComment(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * 发表动态
	 *
	 * @param nvps
	 * @return
	 * @throws org.json.JSONException
	 * @throws WSError
	 */
	public String newDynamic(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * 获取门票区域列表
	 * 
	 * @return
	 * @throws org.json.JSONException
	 * @throws WSError
	 */
	public List<TicketShenShi> getTicketProvinceS() throws JSONException,
			WSError;

	/**
	 * 获取门票详情
	 * 
	 * @param id
	 * @return
	 */
	public TicketDetailEntity getTicketDetail(String id)
			throws JSONException, WSError;

	/**
	 * 门票订单
	 * 
	 * @param nvps
	 * @return
	 * @throws org.json.JSONException
	 * @throws WSError
	 */
	public TicketOrderEntity ticketOrderPost(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * 修改昵称
	 * 
	 * @param nvps
	 * @return
	 * @throws org.json.JSONException
	 * @throws WSError
	 */
	public String eidtNickName(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * 反馈
	 * 
	 * @param nvps
	 * @return
	 * @throws org.json.JSONException
	 * @throws WSError
	 */
	public String feedBack(ArrayList<NameValuePair> nvps) throws JSONException,
			WSError;

	/**
	 * 修改密码
	 * 
	 * @param nvps
	 * @return
	 * @throws org.json.JSONException
	 * @throws WSError
	 */
	public String editPassword(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * 获取当前城市天气
	 * 
	 * @param cityId
	 * @return
	 * @throws JSONException
	 * @throws WSError
	 */
	public WeatherInfoEntity getCurrentCityWeather(String cityId)
			throws JSONException, WSError;

	/**
	 * 获取城市列表
	 * 
	 * @param provinceId
	 */
	public List<CityEntity> getCityList(String provinceId)
			throws JSONException, WSError;

	/**
	 * 获取订单
	 * 
	 * @param id
	 * @param type
	 * @param page
	 * @param pageSize
	 * @return
	 * @throws org.json.JSONException
	 * @throws WSError
	 */
	public MyOrderEntity getOrder(String id, String type, String page,
			String pageSize) throws JSONException, WSError;

	/**
	 * 线路出发城市
	 * 
	 * @return
	 * @throws org.json.JSONException
	 * @throws WSError
	 */
	public List<LineDestinationEntity> getLineChuFaCityList()
			throws JSONException, WSError;

	/**
	 * 获取线路数量
	 * 
	 * @return
	 */
	public int getLineCount() throws JSONException, WSError;

	/**
	 * 获取线路数量
	 * 
	 * @param nvps
	 * @return
	 */
	public int getLineCount(ArrayList<NameValuePair> nvps) throws JSONException,
			WSError;

	/**
	 * 获取线路数量
	 * 
	 * @param cityId
	 * @return
	 */
		public int getLineCount(String cityId) throws JSONException,
				WSError;
	/**
	 * Integral data for one user, looked up only by userId.
	 */
	public IntegralEntity getIntegral(String userId) throws JSONException,
			WSError;

	/**
	 * 获取客户单服务电话
	 * @return
	 * @throws JSONException
	 * @throws WSError
	 */

	public TicktePrivateInfoEntity GetPrivateInfo() throws JSONException,
			WSError;

	/**
	 * 酒店列表
	 *
	 * @param nvps
	 * @return
	 */
	public List<HotelEntity> getHotelList(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * 酒店详情
	 *
	 * @param hotelId
	 * @param startDate
	 * @param endDate
	 * @return
	 */
	public HotelEntity getHotelDetail(String hotelId, String startDate, String endDate)
			throws JSONException, WSError;

	/**
	 * 顶部查询 搜索列表(相关)
	 *
	 *
	 * @return
	 */
	public SearchEntity getSearchList(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;


	/**
	 * 景点搜索列表
	 *
	 *
	 * @return
	 */
	public List<FtSpotEntity> getSearchFtSpot(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * 导游搜索列表
	 *
	 *
	 * @return
	 */
	public List<GuideEntity> getSearchGuide(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * 线路搜索列表
	 *
	 *
	 * @return
	 */
	public List<LineEntity> getSearchLine(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;


	/**
	 * 可见即可得 活动详情
	 *
	 *
	 * @return
	 */
	public ActivityIndexEntity getIndexData()
			throws JSONException, WSError;
	/**
	 * 可见即可得 领取奖励
	 *
	 *
	 * @return
	 */
	public String getHongBaoValue(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * 取消订单
	 *
	 * @param nvps
	 * @return
	 */
	public String CancelOrderDetail(ArrayList<NameValuePair> nvps) throws JSONException,
			WSError;


    /*
    验证码
     */
	public String ResetPassCheck(ArrayList<NameValuePair> nvps) throws JSONException,
			WSError;
	/*
	提交密码
	 */
	public String ResetChangePassWord(ArrayList<NameValuePair> nvps) throws JSONException,
			WSError;

	/*
	获取重置密码
	 */
	public String getResetPasspord(ArrayList<NameValuePair> nvps) throws JSONException,
			WSError;

	/*
	收藏
	 */
	public AddCollectionEntity newCollect(String id, String userId, String type) throws JSONException,
			WSError;
	/*
    取消收藏
     */
	public String cancleCollect(ArrayList<NameValuePair> nvps) throws JSONException,
			WSError;
	/*
	反馈错误
	 */
	public String ReportWrong(ArrayList<NameValuePair> nvps) throws JSONException,
			WSError;
	/*
	旅行首页列表数据
	 */
	public List<DiscoveryEntity> getDiscoveryData(ArrayList<NameValuePair> nvps) throws JSONException,
			WSError;
	/*
	精品活动数量
	 */
	public int getDiscoveryCount(ArrayList<NameValuePair> nvps) throws JSONException,
			WSError;
	/*
精品活动详情
 */
	public DiscoveryDetailEntity getDiscoveryDetail(String id, String userId, String name, String sex, String phone) throws JSONException,
			WSError;

    /*
    获取特色景点,周边景点详情页信息
     */

    public FtSpotDetailEntity getIdByFeatureSpotDetai(String id,String lng,String lat) throws JSONException,
			WSError;

	/**
	 * Banner pictures. The filter is whatever name/value pairs the caller supplies.
	 */
	public List<BannerPictureEntity> getBannerData(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

    /**
     * 获取评论列表
     *
     * @param ftopId
     * @return
     */
    public List<CommentInfoEntity> getComments(String ftopId,int nuComments, int page)
            throws JSONException, WSError;

    /**
     * 拼团状态
     */
    public PartReturnEntity getPartState(ArrayList<NameValuePair> nvps) throws JSONException,
            WSError;

    /**
     * 拼团
     */
    public PartResultEntity getPartResult(ArrayList<NameValuePair> nvps) throws JSONException,
            WSError;

    /*
    签到
     */
    public ResultSignInEntity getResultSignIn(ArrayList<NameValuePair> nvps) throws JSONException,
            WSError;
	/*
	我的签到联网更新数字
	 */

	public int GetPeopleNum() throws JSONException,
			WSError;
	/*
	取消线路订单
	 */
	public String CancelXianLuOrderDetail(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

    /*
    查询单个景点价格详情
     */
    public MenPiaoPriceEntity getMenPiaoPriceByID(String ftotId) throws JSONException,
            WSError;
	/*
	退出
	 */
	public String exit(ArrayList<NameValuePair> nvps) throws JSONException, WSError;

	/**
	 * Returns a ScenicForSpots, not an order entity. Ticket order details come from
	 * GetTicketOrderDetail, and guide or line order details come from getOrderGuideDetail and
	 * getOrderLineDetail.
	 */
	public ScenicForSpots GetOrderDetail(ArrayList<NameValuePair> nvps) throws JSONException,
			WSError;
	/*
好友分享通过短信分享联网
 */
	public String shareBySMS(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/**
	 * Takes no parameters, so every call requests the same data.
	 */
	public ResultTaskListInfo getQingPingGuoData()
			throws JSONException, WSError;

	/**
	 * Returns only a status object. The data itself comes from getQingPingGuoData.
	 */
	public ResultQingPingGuoStatus getIsShowQingPingGuo() throws JSONException, WSError;


	/**
	 * Takes no city or filter, unlike getFarmCount(nvps) and getLineCount(cityId). The count
	 * therefore cannot be narrowed from this call.
	 */
	public int getAgenciesCount() throws JSONException, WSError;

	/**
	 * The page is a String, as in the other list calls. Use the four-argument overload to add
	 * keywords and a page size.
	 */
	public List<AgenciesEntity> getAgenciesList(String cityId, String page) throws JSONException,
			WSError;


	/**
	 * keywords and pageSize are passed as strings next to cityId and page. Paging must match
	 * whatever count the caller uses.
	 */
	public List<AgenciesEntity> getAgenciesList(String cityId, String page
			,String keywords,String pageSize) throws JSONException,
			WSError;

	/**
	 * Search variant of the agency list. The caller builds the query as name/value pairs.
	 */
	public List<AgenciesEntity> getSearchAgencies(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;


	/**
	 * 旅行社详情
	 *
	 * @param id
	 *            旅行社id
	 * @param userId
	 * @return
	 * @throws org.json.JSONException
	 * @throws WSError
	 */
	public AgenciesDetailEntity getAgenciesDetail(String id, String userId)
			throws JSONException, WSError;
	/**
	 * 获取线路日期列表
	 *
	 * @param nvps
	 * @return
	 */
	public List<LineDateDetailEntity> getLineListDates(ArrayList<NameValuePair> nvps) throws JSONException,
			WSError;


	/**
	 * Returns one AgenciesInstroEntity for the requested page rather than a list, even though it
	 * takes page and pageSize.
	 */
	public AgenciesInstroEntity getAgenciesInstro(String cityId, String page, String pageSize) throws JSONException,
			WSError;

	/**
	 * Returns the reply as a String. The caller decides from it whether the request succeeded.
	 */
	public String getIdentifyCode(ArrayList<NameValuePair> nvps) throws JSONException,
			WSError;

	/**
	 * Coupons for one user. type is passed through unchanged.
	 */
	public List<CouponsEntity> getCouponsList(String userId,String type) throws JSONException,
			WSError;

	/**
	 * 提交订单
	 */
	public OrderSuccessEntity SubmitOrder(ArrayList<NameValuePair> nvps) throws JSONException,
			WSError;
	/**
	 * 导游id获得名字和电话
	 */
	public MyGuideDetailEntity getOrderGuideDetail(String id,String userId) throws JSONException,
			WSError;

	/**
	 * 线路id获得名字和电话
	 */
	public MyLineOrderDetailEntity getOrderLineDetail(String id,String userId) throws JSONException,
			WSError;

	/**
	 * 短信重复发送
	 */
	public String DuanxinChongfa(ArrayList<NameValuePair> nvps) throws JSONException,
			WSError;

	/**
	 * Coordinates and radius are strings, matching the string fields of TourAroundEntity. id is
	 * sent alongside them.
	 */
	public List<TourAroundEntity> getLocationByTourAroundList(String lng, String lat,
													   String radius, String id) throws JSONException,
			WSError;

	/**
	 * Same paging style as getFtSpotList(cityId, page, pageSize), but returns TicketEntity items.
	 */
	public List<TicketEntity> getTicketList(String cityId, String page,
											String pageSize) throws JSONException,
			WSError;


	/**
	 * 获取门票详情
	 *
	 * @param fstopId
	 * @return
	 */
	public TicketDetailEntity getTicketDetailFromFstopId(String fstopId)
			throws JSONException, WSError;


	/**
	 * Detail of a ticket order, selected by the name/value pairs the caller supplies.
	 */
	public TicketOrderDetailEntity GetTicketOrderDetail(ArrayList<NameValuePair> nvps) throws JSONException,
			WSError;


	/*
	线路 重复发（门票）
	 */
	public String dupTickteDate(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/*
	 线路 重复发（线路）
	 */
	public String dupXianluDingDan(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/*
	查询我的摄影
	 */
	public List<PhotoMatchFtspot> getPhotoMatchFtspot(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/*
	我的收藏景点
	 */
	public List<MyCollectionMyFstportEntity> getMyCollectFtSpotData(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;

	/*
	精品活动和旅行日记
	 */
	public List<MyCollectionMyDiscoveryEntity> getMyCollectDiscoveryData(ArrayList<NameValuePair> nvps)
			throws JSONException, WSError;


	/*
	摄影类型
	 */
	public List<PhotoMatchType> getPhotoType()
			throws JSONException, WSError;


	/*
	摄影大赛头部
	 */
	public PhotoMatchRealNameEntity getPMRealName()
			throws JSONException, WSError;
}
