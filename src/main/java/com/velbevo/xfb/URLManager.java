/*
 * Collects, as public static fields, the absolute HTTP endpoint addresses on a single server path,
 * plus a request key and a few request codes for callers to read. Each endpoint string repeats the
 * BaseUrl prefix in full rather than being built from it, so moving the server means editing every
 * constant, since none of the shown endpoints refers to BaseUrl. The class keeps no instance state
 * and has no methods.
 */
package com.velbevo.xfb;

public class URLManager {
    public static final String AgentInfoUrl = "http://203.0.113.10:19022/app_ylmerc/pmsmerchantpos/selectTerminalInfo.action";
    public static final String AreaUrl = "http://203.0.113.10:19022/app_ylmerc/customBilling/area.action";
    public static final String BankUrl = "http://203.0.113.10:19022/app_ylmerc/pmssupportbankinfo/findPSBankInfo.action";
    /**
     * Ends with a slash, matching how every other endpoint continues straight into a path segment
     * after this same prefix.
     */
    public static final String BaseUrl = "http://203.0.113.10:19022/app_ylmerc/";
    public static final String CardUrl = "http://203.0.113.10:19022/app_ylmerc/merController/selectAccCardInfoBymercNum.action";
    public static final String ChangePwbUrl = "http://203.0.113.10:19022/app_ylmerc/merController/changeMercPassword.action";
    public static final String CityUrl = "http://203.0.113.10:19022/app_ylmerc/customBilling/city.action";
    /**
     * The quickbindcard path is shared with bandCardSubUrl, bandCardUrl and unbindCardUrl at the
     * end of the class, which differ from this one only in the last segment.
     */
    public static final String CreditCardListUrl = "http://203.0.113.10:19022/app_ylmerc/quickbindcard/getQuickBindCardList.action";
    public static final String D0Url = "http://203.0.113.10:19022/app_ylmerc/posptransinfo/selectMercPosition.action";
    public static final String DefaultUrl = "http://203.0.113.10:19022/app_ylmerc/customBilling/locationResourcePool.action";
    public static final String FocusUrl = "http://203.0.113.10:19022/app_ylmerc/customBilling/setDefaultMerchant.action";
    public static final String FocusedUrl = "http://203.0.113.10:19022/app_ylmerc/customBilling/searchDefaultBus.action";
    public static final String InfoUrl = "http://203.0.113.10:19022/app_ylmerc/merController/findByMercNum.action";
    public static final String LoginUrl = "http://203.0.113.10:19022/app_ylmerc/merController/loginMerUser.action";
    public static final String MccUrl = "http://203.0.113.10:19022/app_ylmerc/customBilling/mcc.action";
    public static final String MercJoinProvice = "http://203.0.113.10:19022/app_ylmerc/tsysprovince/findMercJoinList.action";
    public static final String MessageUrl = "http://203.0.113.10:19022/app_ylmerc/tsysnoticeinfo/selectlist.action";
    public static final String ProvinceUrl = "http://203.0.113.10:19022/app_ylmerc/customBilling/province.action";
    public static final String QuickBankUrl = "http://203.0.113.10:19022/app_ylmerc/pmssupportbankinfo/findQuickBankInfo.action";
    /**
     * Holds a key name, not an address, unlike the URL constants around it.
     */
    public static final String REQUESE_DATA = "requestData";
    /**
     * These request codes are static but not final, so unlike the URLs they can be reassigned at
     * run time and every reader then sees the latest value.
     */
    public static int REQUEST_AUTH_TYPE = 4105;
    public static int REQUEST_FROM_CITY = 4103;
    public static int REQUEST_FROM_PROVINCE = 4102;
    /**
     * Stored as text rather than as an int like the codes above, so it cannot be compared directly
     * with them.
     */
    public static String REQUEST_MER_TYPE = "0x1008";
    /**
     * Save and update share the pmsmerchantcreditcard path and differ only in the final action
     * segment.
     */
    public static final String SaveUrl = "http://203.0.113.10:19022/app_ylmerc/pmsmerchantcreditcard/save.action";
    public static final String ScanUrl = "http://203.0.113.10:19022/app_ylmerc/Pmsimage/findImageInfo.action";
    public static final String SearchResourceUrl = "http://203.0.113.10:19022/app_ylmerc/customBilling/resourcePool.action";
    public static final String SelectBusinessUrl = "http://203.0.113.10:19022/app_ylmerc/merController/findMerByPhone.action";
    public static final String TransDetailUrl = "http://203.0.113.10:19022/app_ylmerc/posptransinfo/selectTransSingleDetails.action";
    public static final String TransSearchUrl = "http://203.0.113.10:19022/app_ylmerc/posptransinfo/selectTransactionDetails.action";
    public static final String TransUrl = "http://203.0.113.10:19022/app_ylmerc/merController/findMercTransInfo.action";
    public static final String UpdateUrl = "http://203.0.113.10:19022/app_ylmerc/pmsmerchantcreditcard/upDate.action";
    public static final String bandCardSubUrl = "http://203.0.113.10:19022/app_ylmerc/quickbindcard/quickBindCardConfirm.action";
    public static final String bandCardUrl = "http://203.0.113.10:19022/app_ylmerc/quickbindcard/addQuickBindCard.action";
    public static final String unbindCardUrl = "http://203.0.113.10:19022/app_ylmerc/quickbindcard/unbindCard.action";
}
