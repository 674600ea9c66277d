/*
 * Gathers the app's service endpoints as public static strings. Most are built at class
 * initialization by appending a path to a base string declared at the top. Java runs static
 * initializers in textual order, so each base must stay above its uses; a derived field placed
 * earlier would read null and start with the text "null". Other entries are complete literals and
 * do not depend on any base.
 */
package com.ralnevio.plus.utils;

public class Apiclass {

    /**
     * Fields are not final: assigning BaseUrl at run time changes only later reads of BaseUrl
     * itself, while every constant already concatenated from it keeps the old prefix.
     */
    public static String BaseUrl = "https://www.rechargeportal.example/ws/mobile/v5/";
    /**
     * Prefix for the remitter and bank group further down and for Beneficiary_remove_validate at
     * the end.
     */
    public static String IMPS_BaseUrl = "https://www.rechargeportal.example//ws/ipaydmr/";
    public static String Browse_BaseUrl="https://www.rechargeportal.example/ws/plans/";
    public static String DTH_CONNECTION = "https://www.rechargeportal.example//ws/dthcon/getplans";
    public static String Image_Base_Url = "https://www.rechargeportal.example/";
    public static String ImageBaseUrl = "https://www.rechargeportal.example/opimages/";

    public static String Login = BaseUrl+"login";
    public static String Login_Otp = BaseUrl+"loginotp";
    /**
     * BANK_DETAILS and BANKS produce the same string, as do FORGOT_PASSOWRD and SEND_PASSWORD, so
     * those pairs reach one endpoint under two names.
     */
    public static String BANK_DETAILS = BaseUrl+"banks";
    public static String CASH_BACK = BaseUrl+"getwinnersdata";
    public static String GET_USER_DETAILS = BaseUrl+"getnamebyusername";
    public static String Transaction = BaseUrl+ "transactions";

    public static String Complaint = BaseUrl+"complaint";
    public static String CALL_ME = BaseUrl+"callme";
    public static String TODAYREPORT = BaseUrl+"todaysreport";
    public static String TODAYREPORTDMR = BaseUrl+"todaysreportdmr";
    public static String GET_SETTINGS = BaseUrl+"getsettings";
    public static String UPDATE_PROFILE = BaseUrl+"updateprofile";
    public static String UPDATE_PASSWORD = BaseUrl+"change";
    public static String ADD_BALANCE = BaseUrl+"addbalance";
    public static String ADD_BALANCE_QR_CODE = BaseUrl+"addbalanceqrcode";
    public static String REVERSE_BALANCE = BaseUrl+"reversebalance";
    public static String All_PAYMENT_REQUEST = BaseUrl+"mypaymentrequests";
    public static String RECHARGE = BaseUrl+"recharge";
    public static String OPERATORS= BaseUrl+"operators";
    public static String BANKS = BaseUrl+"banks";
    public static String DMR_HISTORY = BaseUrl+"transactionsdmr";
    public static String GET_USERS_LIST = BaseUrl+"users";
    public static String PAYMENT_MODE = BaseUrl+"paymentmodes";
    public static String PAYMENT_REQUEST = BaseUrl+"paymentrequest";
    /**
     * A full literal on a different path from BaseUrl, so changing a base does not move it;
     * VIEW_BILL below is the same.
     */
    public static String OPERATOR_SELECTION = "https://www.rechargeportal.example/apiservice.asmx/GetOperator";
    public static String TRANSACTION_SEARCH = BaseUrl+"transearch";
    public static String DELETE_PAYMENT_REQUEST = BaseUrl+"paymentrequestdelete";
    public static String UPDATE_PAYMENT_REQUEST = BaseUrl+"updatepaymentrequeststatus";
    public static String FUND_RECEIVED_STATEMENT = BaseUrl+"fundreceivedstatement";
    public static String WALLET_TO_STATEMENT = BaseUrl+"walletransferstatement";
    public static String FUND_RECEIVED_STATEMENT_DMR=BaseUrl+"fundreceivedstatementdmr";
    public static String SEND_FEEDBACK = BaseUrl+"feedback";
    public static String NOTIFICATION= BaseUrl+"notifications";
    public static String CLEAR_NOTIFICATION = BaseUrl+"clearnotifications";
    public static String RECHARGE_COMMISION = BaseUrl+"commission";
    public static String USER_PAYMENT_REQUEST= BaseUrl+"paymentrequests";
    public static String DOWNLINE_TRANSACTION_SEARCH =BaseUrl+"getdownlinetransactions";
    public static String GET_DOWNLINE_USERS= BaseUrl+"getdownlineusers";
    public static String VIEW_BILL= "https://www.rechargeportal.example/ws/viewbill";
    public static String FORGOT_PASSOWRD = BaseUrl+"forgot";
    public static String REGISTRATION = BaseUrl+"register";
    public static String GET_PACKAGE = BaseUrl+"packages";
    public static String ADD_USER =BaseUrl+"createuser";
    public static String SEND_PASSWORD =BaseUrl+"forgot";
    public static String LAST_TEN_TRANSACTIONS = BaseUrl+"getlasttentxns";
    public static String GET_SLIDER_IMAGES = BaseUrl+"getsliderimages";
    public static String QUE_RECHARGES = BaseUrl+"getqrecharges";
    public static String UPDATE_KYC = BaseUrl+"updatekyc";

    /**
     * This group takes IMPS_BaseUrl rather than BaseUrl.
     */
    public static String  REMITTER_DETAILS =  IMPS_BaseUrl+"remitter_details";
    public static String  ADD_REMITTER =  IMPS_BaseUrl+"remitter";
    public static String  BANK_LIST =  IMPS_BaseUrl+"bank_details";
    public static String  TRANSACTION_HISTORY= IMPS_BaseUrl+"gethistoryipaydmr";

    /**
     * Built on BaseUrl, unlike TRANSACTION_HISTORY just above, which uses IMPS_BaseUrl.
     */
    public static String I_PAY_DMR_HISTORY =BaseUrl + "getipaydmrhistory";
    /**
     * These four end with a token query parameter and its equals sign, so callers append the token
     * value and any further parameters directly. The parameter name's capitalization differs
     * between the first two and the last two, so each string must be used as written.
     */
    public static String BASE_URL = "https://www.rechargeportal.example//ws/plans/roffer?apiToken=";
    public static String MOBILE_BASE_URL = "https://www.rechargeportal.example//ws/plans/simple?apiToken=";
    public static String DTH_BASE_URL = "https://www.rechargeportal.example/ws/plans/dthplans?apitoken=";
    public static String CUSTOMER_INFO_BASEURL = "https://www.rechargeportal.example/ws/plans/dthcustomerinfo?apitoken=";
    /**
     * Literals through VALIDATE_REMITTER_BASEURL are written out in full rather than concatenated,
     * so edits to IMPS_BaseUrl or BaseUrl do not reach them.
     */
    public static String REMOVE_BENEFICIARY_BASEURL = "https://www.rechargeportal.example/ws/ipaydmr/beneficiary_remove";
    public static String RECHARGE_BASEURL = "https://www.rechargeportal.example/ws/mobile/v5/Recharge";
    public static String BENEFICIARY_BASEURL = "https://www.rechargeportal.example/ws/ipaydmr/beneficiary_register";
    public static String MONEY_TRANSFER_BASEURL = "https://www.rechargeportal.example/ws/mobile/v5/rechargeipay";
    public static String OTP_BENEFICIARY_BASEURL = "https://www.rechargeportal.example/ws/ipaydmr/beneficiary_resend_otp";
    public static String VALIDATE_BENEFICIARY_BASEURL = "https://www.rechargeportal.example/ws/ipaydmr/beneficiary_register_validate";
    public static String VALIDATE_REMITTER_BASEURL = "https://www.rechargeportal.example/ws/ipaydmr/remitter_validate";
    /**
     * Derived from IMPS_BaseUrl, unlike the literals just above it, so it follows that base.
     */
    public static String Beneficiary_remove_validate=IMPS_BaseUrl+"beneficiary_remove_validate";

}
