package trade;

import app.AppInfo;

import pelvebex.PelveBex;
import pelvebex.PelveBexItem;
import pelvebex.ReceiveData;

import tools.Blowfish;
import tools.BytesTools;
import tools.DencryptTools;
import tools.StringTools;

//交易操作类
public class TradeOper implements ReceiveData {

    // 请求类型
    private int curRequest = -1; // 正在请求的类型

    /**
     * Within this class only cancelNet writes this flag, always setting it to false.
     */
    public boolean isHandleCancel = false;
    /**
     * Request type ids reported by getCurTradeOperType, separate from the two-digit trans codes
     * written into the head. Several types share one trans code (12, 13, 33, 49, 65), so the
     * listener needs getCurTradeOperType to tell those replies apart.
     */
    public static final int ASK_KEY = 4096;
    public static final int ASK_LOGIN = 4097;
    public static final int ASK_TRUST = 4098;
    public static final int ASK_TURNOVER = 4099;
    public static final int ASK_FUND = 4100;
    public static final int ASK_FUNDFLOWING = 4101;
    public static final int ASK_ALLOCATION = 4102;
    public static final int ASK_CHANGEPASS = 4103;
    public static final int ASKS_USERINFO = 4104;
    public static final int ASK_CJHANGEUSERINFO = 4105;
    public static final int ASK_TRUSTCANCELQUERY = 4106;
    public static final int ASK_TRUSTCANCEL = 4107;
    public static final int ASK_BUYNUM = 4108;
    public static final int ASK_SALNUM = 4109;
    public static final int ASK_BUYSAL = 4110;
    public static final int ASK_BANK = 4111;
    public static final int ASK_BANK2BANK = 4112;
    public static final int ASK_BANKFLOWING = 4113;
    public static final int ASK_FUNDCOMPANYREQUEST = 4114;
    public static final int ASK_FUNDPRODUCTSREQUEST = 4115;
    public static final int ASK_FUNDORDER = 4116;
    public static final int ASK_FUNDCANCEL = 4117;
    public static final int ASK_FUNDREQUST = 4118;
    public static final int ASK_FUNDORDERREQUEST = 4119;
    public static final int ASK_FUNDSTRIKEREQUEST = 4120;
    public static final int ASK_FUNDDIVIDENMETHOD = 4121;
    public static final int ASK_HAVESTOCK = 4128;//持仓查询
    public static final int ASK_TOKEN_TIME_SYNC = 4135;//令牌时间同步
    public static final int ASK_MARGINACCOUNT = 4144;//信用账户查询
    public static final int ASK_MARGINCANCEL = 4145;//信用撤单
    public static final int ASK_MARGINORDER = 4146;//信用委托
    public static final int ASK_MARGINCONTRACTREQUEST = 4147;//信用展期合约查询
    public static final int ASK_MARGINCAPITAL = 4148;//信用账户资金查询
    public static final int ASK_MARGINORDERREQUEST = 4149;//信用委托查询
    public static final int ASK_MARGINSTRIKEREQUEST = 4150;//信用成交查询
    public static final int ASK_MARGINUNDERLYINGSTOCK = 4151;//标的证券查询
    public static final int ASK_MARGINCOLLCTERALSTOCK = 4152;//担保证券查询
    public static final int ASK_MARGINPAYMENT = 4153;//展期申报
    public static final int ASK_MARGINSTOCKREQUEST = 4154;//信用账户持仓查询
    public static final int ASK_MARGINCANCELORDERREQUEST = 4155;//信用可撤委托查询
    public static final int ASK_ZZ = 4156;//直接转账
    public static final int ASK_GJ = 4157;//直接归集
    public static final int ASK_FUNDACCOUNT = 4158;//基金账户查询
    public static final int ASK_CHANGE_FUNDANDCOMMUNICATION_PASSWORD = 4159;//基金密码和通讯密码修改
    public static final int ASK_FUNDMANAGER_BANKFLOWING = 4160;//基金管理银行流水查询
    public static final int ASK_FUNDMANAGER_BANK = 4161;//基金管理银行帐号查询
    public static final int ASK_FUNDDETAILINFO = 4162;//基金详细信息查询
    public static final int ASK_FUND_BANK2BANK = 4163;//基金银证转账申请
    public static final int ASK_REFRESH_BANKINFO = 4164;//场外接口银行账户同步


    /**
     * These ids fill the gaps between 4128 and 4137 in the block above. A new id has to avoid
     * every value already used, since callers compare by value.
     */
    public static final int ASK_AREAID = 4129;//获取对接地区代码
    public static final int ASK_DIVISIONID = 4130;//获取部门信息
    public static final int ASK_ORDERALLOW = 4131;//获取委托权限
    public static final int ASK_GETAUTHCODE = 4132;//获取验证码
    public static final int ASK_TOKEN_STATE_REQUEST = 4133;//令牌状态查询
    public static final int ASK_TOKEN_STATE_CHANGE = 4134;//令牌状态更改(恢复)
    public static final int ASK_TOKEN_LOGGER_REQUEST = 4136;//令牌状态流水查询
    public static final int ASK_PURPOSE_QUOTE_REQUEST = 4137;//意向报价查询

    // 请求头长度
    public static final int TRADE_HEAD_LEN = 80;

    // 当前的TradeHead
    private TradeHead tradeHead = new TradeHead();

    //是否使用密钥
    boolean useKey = true;
    // 请求(网络引擎)
    private PelveBex pelveBex;
    private PelveBex tradeBsNumPelveBex;

    // 接口CallBack
    TradeOperCallBackListener tocbl;

    // 构造函数
    public TradeOper() {

        // 初始化密钥
        this.bf.init(true, "012345678901234567890123".getBytes());
        // There are two engines. tradeBsNumPelveBex carries only the buy/sell quantity queries
        // sent with ifAuto true. Every other request goes through pelveBex, so setting an item on
        // one engine leaves the other's item in place.
        this.pelveBex = new PelveBex();
        this.tradeBsNumPelveBex = new PelveBex();
    }

    // 返回数据的时候
    public void receiveData(byte[] bData) {

        // A reply shorter than two bytes gives a negative array length on the next line and throws
        // NegativeArraySizeException.
        int len = bData.length;
        byte[] bs = new byte[len - 2];

        // 去掉两个"||"
        byte[] bb = BytesTools.subBytes(bData, 2, len - 2);

        // The reply's encryption is judged from tradeHead.TransCode, which at this point still
        // holds the code of the last packet built by GetSendData. The reply's own head is only
        // unpacked below. Codes 98 and 99 go out plain from GetSendData, and their replies are
        // read as plain too.
        if (!tradeHead.TransCode.equals("98") && !tradeHead.TransCode.equals("99")) {
            bb = bf.decryptBytes(bb);
        }

        // tradeHead反解
        tradeHead.unpack(bb, 0);
        // PackLen is decimal text. A non-numeric value makes Integer.valueOf throw
        // NumberFormatException before the listener is called.
        int nLen = Integer.valueOf(tradeHead.PackLen);

        // 包体
        byte[] bBody = BytesTools.subBytes(bb, TradeOper.TRADE_HEAD_LEN, nLen);

        // 取得返回信息
        TradeResultBodyPackBase tradeResultBodyPackBase = new TradeResultBodyPackBase();
        tradeResultBodyPackBase.unpack(bBody, 0);
        // tocbl is whatever listener the most recent send installed, so a late reply to an earlier
        // request reaches the newer listener. getCurTradeOperType likewise reports the latest
        // request, not necessarily the one this reply answers.
        tocbl.receiveData(tradeHead, tradeResultBodyPackBase);
    }

    // 获取数据超时
    public void timeOut() {
        tocbl.timeOut();
    }

    // 请求取消
    public void cancel() {
        tocbl.cancel();
    }

    // 错误
    public void error() {
    }

    /**
     * Instance field initializers run before the constructor body, so bf already exists when the
     * constructor calls init, even though it is declared below. This single instance both encrypts
     * outgoing packets and decrypts replies.
     */
    Blowfish bf = new Blowfish();

    /**
     * 组串函数
     */
    private byte[] GetSendData(String sCode, String sBody, int nRecCount) {

        // Builds one outgoing packet: the 80-byte head, then the body, then for most codes
        // Blowfish over both, then the "||" prefix. The head is the shared tradeHead, so building
        // a packet also changes the TransCode that receiveData later checks.
        tradeHead.TransCode = sCode;
        // nRecCount goes into the head, not the body. The paged queries pass their page or
        // starting record here, and the others pass 0.
        tradeHead.setPecCount(nRecCount);
        // PackLen counts the bytes of sBody.getBytes() in the platform default charset, not
        // characters, so non-ASCII text counts for more than one each. A 12-byte body yields 12
        // written at width 4. Four digits cannot express a body of more than 9999 bytes.
        tradeHead.PackLen = StringTools.intToString(sBody.getBytes().length,
                4);

        byte[] bSend = tradeHead.pack();

        bSend = BytesTools.appendBytes(bSend, sBody.getBytes());

        // Codes 98 and 99 are sent unencrypted. receiveData skips decryption for the same two
        // codes, so the two code lists must stay in step. Both branches prepend "||", so the
        // receiver can always strip two bytes.
        if (!sCode.equals("98") && !sCode.equals("99")) {
            // Head and body are encrypted together, so receiveData has to decrypt before it can
            // unpack the head.
            bSend = bf.encrypt(bSend);

            // 分别添加两个标记
            bSend = BytesTools.appendBytes("||".getBytes(), bSend);
        } else {
            bSend = BytesTools.appendBytes("||".getBytes(), bSend);
        }

        return bSend;
    }


    private void SendDencryptData(byte[] bSend, TradeOperCallBackListener tl) {
        // Used for codes 98 and 99, which GetSendData leaves unencrypted. Apart from clearing
        // useKey, it sends the same way as SendData.
        this.pelveBex.setPelveBexItem(null);

        // Only one listener is kept. Each send replaces it, and receiveData, timeOut and cancel
        // all report to the latest one.
        this.tocbl = tl;

        useKey = false;

        PelveBexItem item = new PelveBexItem(this, AppInfo.m_sTradeUrl, bSend,
                false);
        this.pelveBex.setPelveBexItem(item);
    }

    private void SendData(byte[] bSend, TradeOperCallBackListener tl) {
        // The engine item is set to null first, the same call cancelNet uses, and then the new
        // request item is set.
        this.pelveBex.setPelveBexItem(null);

        this.tocbl = tl;

        PelveBexItem item = new PelveBexItem(this, AppInfo.m_sTradeUrl, bSend,
                false);
        this.pelveBex.setPelveBexItem(item);
    }

    /**
     * Used only by AskBuyNum and AskSalNum. It goes through tradeBsNumPelveBex and passes ifAuto
     * on to the item, while the other send methods always pass false. The listener field is still
     * shared with the main engine.
     */
    private void SendData(byte[] bSend, TradeOperCallBackListener tl, boolean ifAuto) {
        this.tradeBsNumPelveBex.setPelveBexItem(null);

        this.tocbl = tl;

        PelveBexItem item = new PelveBexItem(this, AppInfo.m_sTradeUrl, bSend,
                ifAuto);
        this.tradeBsNumPelveBex.setPelveBexItem(item);
    }

    /**
     * Clears both engines the same way the send methods do, and resets isHandleCancel. tocbl and
     * curRequest keep their last values.
     */
    public void cancelNet() {
        isHandleCancel = false;
        this.pelveBex.setPelveBexItem(null);
        this.tradeBsNumPelveBex.setPelveBexItem(null);
    }

    /**
     * The value stays in the shared head for every later packet until it is set again or
     * overwritten by a reply's unpack.
     */
    public void setPackType(String aType) {
        tradeHead.PackType = aType;
    }

    /**
     * Returns -1 until the first Ask call, and afterwards the type of the most recent request,
     * whichever reply has arrived.
     */
    public int getCurTradeOperType() {
        return curRequest;
    }

    /**
     * 取得密钥
     */
    public void AskKey(TradeOperCallBackListener tl) {
        // The key request bypasses GetSendData: it has no head and no encryption, and the "||"
        // follows the id rather than preceding it. Its reply still passes through receiveData,
        // whose decrypt decision rests on the TransCode left by the last packet GetSendData built.
        curRequest = ASK_KEY;
        this.pelveBex.setPelveBexItem(null);

        this.tocbl = tl;

        String sKey = DencryptTools.KEY_DATA_ID + "|" + "|";
        PelveBexItem item = new PelveBexItem(this, AppInfo.m_sTradeUrl, sKey.getBytes(),
                false);
        this.pelveBex.setPelveBexItem(item);
    }

    /**
     * @param nExchangePlaceCode 交易所代码
     * @param sUser              证书编号
     * @param sPass              证书密码
     * @param sStartTime         开始时间
     * @param sEndTime           结束时间
     * @param nCurPage           页码
     * @param tl                 接口回调
     * 令牌状态流水查询
     */
    public void AskTokenLoggerRequest(int nExchangePlaceCode, String sUser,
                                      String sPass, String sStartTime, String sEndTime, int nCurPage,
                                      TradeOperCallBackListener tl) {
        curRequest = ASK_TOKEN_LOGGER_REQUEST;//设置当前接口请求方式

        // Bodies are positional fields, each followed by "\0", with "\001" closing the body. Empty
        // strings keep a field's slot so later fields stay at their index. Here the field after
        // the password is empty, and an empty field precedes the terminator.
        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + "" + "\0" + sStartTime + "\0" + sEndTime + "\0" + "\0" + "\001";

        // nCurPage goes into the head's record-count slot rather than into the body.
        byte[] bSend = GetSendData("79", sBody, nCurPage);

        SendData(bSend, tl);
    }

    /**
     * @param nExchangePlaceCode 交易所代码
     * @param sUser              证书编号
     * @param sPass              证书密码
     * @param sTokenNo1          令牌ID1
     * @param sTokenNo2          令牌ID2
     * @param tl                 接口回调
     * 令牌时间同步
     */
    public void AskTokenStateSync(int nExchangePlaceCode, String sUser,
                                  String sPass, String sTokenNo1, String sTokenNo2, TradeOperCallBackListener tl) {
        curRequest = ASK_TOKEN_TIME_SYNC;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + sTokenNo1 + "\0" + sTokenNo2 + "\0" + "\001";

        byte[] bSend = GetSendData("78", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * @param nExchangePlaceCode 交易所代码
     * @param sUser              证书编号
     * @param sPass              证书密码
     * @param sTokenNo           令牌ID
     * @param state              令牌状态
     * @param tl                 接口回调
     * 令牌状态更改(恢复)
     */
    public void AskTokenStateChange(int nExchangePlaceCode, String sUser,
                                    String sPass, String sTokenNo, int state, TradeOperCallBackListener tl) {
        curRequest = ASK_TOKEN_STATE_CHANGE;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + sTokenNo + "\0" + state + "\0" + "\001";

        byte[] bSend = GetSendData("77", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * @param nExchangePlaceCode 交易所代码
     * @param sUser              证书编号
     * @param sPass              证书密码
     * @param nGetStateID        令牌状态（0 查询所有，1 只查询正常的，2 只查询异常的,3 只查询挂失的）
     * @param nCurPage           页码
     * @param tl                 接口回调
     * 令牌状态查询
     */
    public void AskTokenState(int nExchangePlaceCode, String sUser,
                              String sPass, int nGetStateID, int nCurPage, TradeOperCallBackListener tl) {
        curRequest = ASK_TOKEN_STATE_REQUEST;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + nGetStateID + "\0" + "\001";

        byte[] bSend = GetSendData("76", sBody, nCurPage);

        SendData(bSend, tl);
    }


    /**
     * 取得getAreaIDReset
     *
     * @param tl
     */
    public void AskAreaID(TradeOperCallBackListener tl) {
        curRequest = ASK_AREAID;//设置当前接口请求方式

        // Area ids use the plain code 98 through SendDencryptData. The body is the fixed field
        // "000".
        String sBody = "000" + "\0" + "\001";

        // 组包
        byte[] bSend = GetSendData("98", sBody, 0);

        SendDencryptData(bSend, tl);
    }

    /**
     * 取得getDivisionID
     *
     * @param tl
     */
    public void AskDivisionID(String area, TradeOperCallBackListener tl) {
        curRequest = ASK_DIVISIONID;//设置当前接口请求方式

        // Uses the plain code 99 through SendDencryptData. The body holds only the area field.
        String sBody = area + "\0" + "\001";

        // 组包
        byte[] bSend = GetSendData("99", sBody, 0);

        SendDencryptData(bSend, tl);
    }

    /**
     * 取得getAuthCode
     */
    public void AskAuthCode(String type, String codeLength, String style, TradeOperCallBackListener tl) {
        curRequest = ASK_GETAUTHCODE;//设置当前接口请求方式

        String sBody = type + "\0" + codeLength + "\0" + style + "\0" + "\001";

        byte[] bSend = GetSendData("39", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 取得GetLoginReset
     *
     * @param nExchangePlaceCode 交易所代码
     * @param sUser
     * @param sPass
     * @param loginType          登录方式
     * @param sAuthCode          验证码
     * @param tl
     */
    public void AskLogin(int nExchangePlaceCode, String sUser, String sPass, String loginType, String sAuthCode,
                         TradeOperCallBackListener tl) {
        curRequest = ASK_LOGIN;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + loginType + "\0" + sAuthCode + "\0" + "\001";

        byte[] bSend = GetSendData("07", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * Same as the shorter AskLogin, with nEntranceTag as an extra field after the auth code. Both
     * send code 07.
     */
    public void AskLogin(int nExchangePlaceCode, String sUser, String sPass, String loginType, String sAuthCode,
                         int nEntranceTag, TradeOperCallBackListener tl) {
        curRequest = ASK_LOGIN;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + loginType + "\0" + sAuthCode + "\0" + nEntranceTag + "\0" + "\001";

        byte[] bSend = GetSendData("07", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 取得委托Query
     *
     * @param nExchangePlaceCode 交易所代码
     * @param sUser
     * @param sPass
     * @param sStartDate
     * @param sEndDate
     * @param tl
     */
    public void AskTrust(int nExchangePlaceCode, String sUser, String sPass,
                         String sStartDate, String sEndDate, int nRecCount,
                         TradeOperCallBackListener tl) {
        // Fills the extra fields with "", 0 and "", so the body keeps the same field count as the
        // full form.
        AskTrust(nExchangePlaceCode, sUser, sPass, sStartDate, sEndDate, "", 0, "", nRecCount, tl);
    }

    /**
     * 取得委托Query
     *
     * @param nExchangePlaceCode 交易所代码
     * @param sUser
     * @param sPass
     * @param sStartDate
     * @param sEndDate
     * @param ExchangePlaceCode1 交易所代码
     * @param RequestType        请求类型
     * @param OrderType          销售商代码
     * @param tl
     */
    public void AskTrust(int nExchangePlaceCode, String sUser, String sPass,
                         String sStartDate, String sEndDate, String ExchangePlaceCode1, int RequestType, String OrderType,
                         int nRecCount, TradeOperCallBackListener tl) {
        curRequest = ASK_TRUST;//设置当前接口请求方式

        // The field after the password is always empty, and one more empty field sits before the
        // terminator.
        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + "\0" + sStartDate + "\0" + sEndDate + "\0"
                + ExchangePlaceCode1 + "\0" + RequestType + "\0" + OrderType
                + "\0" + "\0" + "\001";

        byte[] bSend = GetSendData("05", sBody, nRecCount);

        SendData(bSend, tl);
    }

    /**
     * 取得成交Query
     *
     * @param nExchangePlaceCode
     * @param sUser
     * @param sPass
     * @param sStartDate
     * @param sEndDate
     * @param tl
     */
    public void AskTurnover(int nExchangePlaceCode, String sUser, String sPass,
                            String sStartDate, String sEndDate, int nRecCount,
                            TradeOperCallBackListener tl) {
        // Fills the extra fields with "", 0 and 0 and delegates to the full form.
        AskTurnover(nExchangePlaceCode, sUser, sPass, sStartDate, sEndDate, "", 0, 0, nRecCount, tl);
    }

    /**
     * 取得成交Query
     *
     * @param nExchangePlaceCode
     * @param sUser
     * @param sPass
     * @param sStartDate
     * @param sEndDate
     * @param tl
     */
    public void AskTurnover(int nExchangePlaceCode, String sUser, String sPass,
                            String sStartDate, String sEndDate, String ExchangePlaceCode1, int RequestType, int StrikeType,
                            int nRecCount, TradeOperCallBackListener tl) {

        curRequest = ASK_TURNOVER;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + "\0" + sStartDate + "\0" + sEndDate + "\0" + RequestType
                + "\0" + RequestType + "\0" + StrikeType + "\0" + "\0" + "\001";

        byte[] bSend = GetSendData("06", sBody, nRecCount);

        SendData(bSend, tl);
    }

    /**
     * 取得资金Query
     *
     * @param sUser
     * @param sPass
     * @param tl
     */
    public void AskFund(int nExchangePlaceCode, String sUser, String sPass,
                        TradeOperCallBackListener tl) {
        curRequest = ASK_FUND;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + "\001";

        byte[] bSend = GetSendData("20", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 取得资金流水Query
     *
     * @param sUser
     * @param sPass
     * @param tl
     * @param type           类型
     */
    public void AskFundFlowing(int nExchangePlaceCode, String sUser,
                               String sPass, String sStartDate, String sEndDate, int nRecCount,
                               TradeOperCallBackListener tl, int type) {
        curRequest = ASK_FUNDFLOWING;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + sStartDate + "\0" + sEndDate + "\0" + type + "\0" + "\001";

        byte[] bSend = GetSendData("11", sBody, nRecCount);

        SendData(bSend, tl);
    }

    /**
     * 取得委托配置
     *
     * @param sUser
     * @param sPass
     * @param tl
     */
    public void AskAllocation(int nExchangePlaceCode, String sUser,
                              String sPass, String sStartDate, String sEndDate, int nRecCount,
                              TradeOperCallBackListener tl) {
        curRequest = ASK_ALLOCATION;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + sStartDate + "\0" + sEndDate + "\0" + "\001";

        byte[] bSend = GetSendData("09", sBody, nRecCount);

        SendData(bSend, tl);
    }

    /**
     * 取得修改密码Query
     *
     * @param sUser
     * @param sPass
     * @param sNewPass
     * @param tl
     */
    public void AskChangePass(int nExchangePlaceCode, String sUser,
                              String sPass, String sNewPass, TradeOperCallBackListener tl) {
        curRequest = ASK_CHANGEPASS;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + sNewPass + "\0" + "\001";

        byte[] bSend = GetSendData("08", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 基金及通讯密码修改
     *
     * @param nExchangePlaceCode 交易所编码
     * @param sUser
     * @param sPass              原始密码
     * @param sNewPass           新密码
     * @param type               密码类型（0:基金密码，1:通讯密码）
     * @param tl
     */
    public void AskChangeFundAndCommunicationPass(int nExchangePlaceCode, String sUser,
                                                  String sPass, String sNewPass, int type, TradeOperCallBackListener tl) {
        curRequest = ASK_CHANGE_FUNDANDCOMMUNICATION_PASSWORD;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + sNewPass + "\0" + type + "\0" + "\001";

        byte[] bSend = GetSendData("15", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 取得用户信息
     *
     * @param sUser
     * @param sPass
     * @param tl
     */
    public void AskUserInfo(int nExchangePlaceCode, String sUser,
                            String sPass, TradeOperCallBackListener tl) {
        curRequest = ASKS_USERINFO;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + "" + "\0" + "" + "\0" + "\001";

        byte[] bSend = GetSendData("34", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 取得修改用户信息
     *
     * @param sUser
     * @param sPass
     * @param tl
     */
    public void AskChangeUserInfo(int nExchangePlaceCode, String sUser,
                                  String sPass, String name, String fixphone, String mobilephone,
                                  String address, String zip, String email, TradeOperCallBackListener tl) {
        curRequest = ASK_CJHANGEUSERINFO;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + name + "\0" + fixphone + "\0" + mobilephone + "\0" + address
                + "\0" + zip + "\0" + email + "\0" + "\001";

        byte[] bSend = GetSendData("35", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 取持仓
     *
     * @param nExchangePlaceCode 交易所代码
     * @param sUser
     * @param sPass
     * @param sCode
     * @param sRequestType       请求类型
     * @param tl
     */
    public void AskHaveStock(int nExchangePlaceCode, String sUser,
                             String sPass, String sCode, String sRequestType, int nRecCount,
                             TradeOperCallBackListener tl) {
        curRequest = ASK_HAVESTOCK;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + "" + "\0" + "\001";

        byte[] bSend = GetSendData("03", sBody, nRecCount);

        SendData(bSend, tl);
    }

    /**
     * 取可撤资料Query
     *
     * @param sUser
     * @param sPass
     * @param tl
     */
    public void AskTrustCancelQuery(int nExchangePlaceCode, String sUser,
                                    String sPass, int nRecCount, TradeOperCallBackListener tl) {
        AskTrustCancelQuery(nExchangePlaceCode, sUser, sPass, "", 0, nRecCount, tl);
    }

    /**
     * @param nExchangePlaceCode 交易所代码
     * @param sUser              股东号
     * @param sPass              委托密码
     * @param orderID            委托编号
     * @param requestType        请求类型
     * @param nRecCount          页码
     * @param tl                 接口回调
     * 批量撤单查询
     */
    public void AskTrustCancelQuery(int nExchangePlaceCode, String sUser,
                                    String sPass, String orderID, int requestType, int nRecCount,
                                    TradeOperCallBackListener tl) {
        curRequest = ASK_TRUSTCANCELQUERY;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + orderID + "\0" + requestType + "\0" + "\0" + "\001";

        byte[] bSend = GetSendData("21", sBody, nRecCount);

        SendData(bSend, tl);
    }

    /**
     * 委托撤单
     *
     * @param nExchangePlaceCode
     * @param sStkHolderCode
     * @param sPass
     * @param sOrderID
     * @param tl
     */
    public void AskTrustCancel(int nExchangePlaceCode, String sStkHolderCode,
                               String sPass, String sOrderID, TradeOperCallBackListener tl) {
        AskTrustCancel(nExchangePlaceCode, sStkHolderCode, sPass, sOrderID, 0, tl);
    }

    /**
     * 委托撤单
     *
     * @param nExchangePlaceCode
     * @param sStkHolderCode     股东号
     * @param sPass
     * @param sOrderID
     * @param stockType
     * @param tl
     */
    public void AskTrustCancel(int nExchangePlaceCode, String sStkHolderCode,
                               String sPass, String sOrderID, int stockType,
                               TradeOperCallBackListener tl) {
        curRequest = ASK_TRUSTCANCEL;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sStkHolderCode + "\0"
                + sPass + "\0" + sOrderID + "\0" + stockType + "\0" + "\0" + "\001";

        byte[] bSend = GetSendData("02", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 批量撤单
     *
     * @param nExchangePlaceCode
     * @param sStkHolderCode
     * @param sPass
     * @param tl
     */
    public void AskTrustCancelAll(int nExchangePlaceCode,
                                  String sStkHolderCode, String sPass, TradeOperCallBackListener tl) {
        // Shares ASK_TRUSTCANCEL with single cancellation although it sends code 19, so
        // getCurTradeOperType cannot tell the two apart.
        curRequest = ASK_TRUSTCANCEL;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sStkHolderCode + "\0"
                + sPass + "\0" + "\001";

        byte[] bSend = GetSendData("19", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 查可买
     *
     * @param nExchangePlaceCode
     * @param sUser
     * @param sPass
     * @param sCode              证券代码
     * @param tl
     */
    public void AskBuyNum(int nExchangePlaceCode, String sUser, String sPass,
                          String sCode, TradeOperCallBackListener tl) {
        curRequest = ASK_BUYNUM;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + sCode + "\0" + "\001";

        byte[] bSend = GetSendData("31", sBody, 0);
        // A TradeView in warrant mode goes through the main engine with ifAuto false. Any other
        // TradeView uses tradeBsNumPelveBex with ifAuto true. For a listener that is not a
        // TradeView no request is sent, though curRequest and the shared head have already been
        // updated.
        if (tl instanceof TradeView) {
            //如果是权证的时候，查可买直接发送数据，不开启线程请求查可买
            if (((TradeView) tl).tradeType == ((TradeView) tl).warrantQuery) {
                SendData(bSend, tl);
            } else {
                //其他的大盘查询，开启线程请求查可买
                SendData(bSend, tl, true);
            }
        }
    }

    /**
     * 查可卖
     *
     * @param nExchangePlaceCode
     * @param sUser
     * @param sPass
     * @param sCode              证券代码
     * @param tl
     */
    public void AskSalNum(int nExchangePlaceCode, String sUser, String sPass,
                          String sCode, TradeOperCallBackListener tl) {
        curRequest = ASK_SALNUM;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + sCode + "\0" + "\001";

        byte[] bSend = GetSendData("32", sBody, 0);
        // Same routing rule as in AskBuyNum.
        if (tl instanceof TradeView) {
            //如果是权证的时候，查可卖直接发送数据，不开启线程请求查可卖
            if (((TradeView) tl).tradeType == ((TradeView) tl).warrantQuery) {
                SendData(bSend, tl);
            } else {
                //其他的大盘查询，开启线程请求查可卖
                SendData(bSend, tl, true);
            }
        }
    }

    /**
     * 委托买卖
     *
     * @param nExchangePlaceCode
     * @param sStkHolderCode
     * @param sPass
     * @param sCode
     * @param sSide
     * @param sOrderQty
     * @param sOrderPrice
     * @param sTradeType
     * @param tl
     */
    public void AskBuySal(int nExchangePlaceCode, String sStkHolderCode,
                          String sPass, String sCode, String sSide, String sOrderQty,
                          String sOrderPrice, String sTradeType, String sSeatSN,
                          String sAppointSN, TradeOperCallBackListener tl) {
        curRequest = ASK_BUYSAL;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sStkHolderCode + "\0" + sPass
                + "\0" + sCode + "\0" + sSide + "\0" + sOrderQty + "\0"
                + sOrderPrice + "\0" + sTradeType + "\0" + sSeatSN + "\0"
                + sAppointSN + "\0" + "\001";

        byte[] bSend = GetSendData("01", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 查余额
     *
     * @param nExchangePlaceCode
     * @param sUser
     * @param sPass
     * @param tl
     */
    public void AskBank(int nExchangePlaceCode, String sUser, String sPass,
                        TradeOperCallBackListener tl, int type) {
        curRequest = ASK_BANK;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + type + "\0" + "" + "\0" + "\001";

        byte[] bSend = GetSendData("12", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 基金管理查余额
     *
     * @param nExchangePlaceCode
     * @param sUser
     * @param sPass
     * @param tl
     */
    public void AskFundManagerBank(int nExchangePlaceCode, String sUser, String sPass,
                                   TradeOperCallBackListener tl, int type) {
        // Same trans code 12 and the same body as AskBank. Only curRequest differs, which is what
        // the listener must check.
        curRequest = ASK_FUNDMANAGER_BANK;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + type + "\0" + "" + "\0" + "\001";

        byte[] bSend = GetSendData("12", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 银行转帐Query
     *
     * @param nExchangePlaceCode
     * @param sAccountNo
     * @param sPass
     * @param sBankNo
     * @param sBankAccount
     * @param nTransformType
     * @param sBankPasswd
     * @param sOccurBalance
     * @param nCurrencyType
     * @param tl
     */
    public void AskBank2Bank(int nExchangePlaceCode, String sAccountNo,
                             String sPass, String sBankNo, String sBankAccount,
                             int nTransformType, String sBankPasswd, String sOccurBalance,
                             int nCurrencyType, TradeOperCallBackListener tl, int type) {
        // Type 0 records ASK_BANK2BANK and any other value ASK_FUND_BANK2BANK. Both send code 13,
        // with type also written as the last field of the body.
        if (type == 0) {
            curRequest = ASK_BANK2BANK;//设置当前接口请求方式
        } else {
            curRequest = ASK_FUND_BANK2BANK;//基金银证转账申请
        }

        String sBody = nExchangePlaceCode + "\0" + sAccountNo + "\0" + sPass + "\0"
                + sBankNo + "\0" + sBankAccount + "\0" + nTransformType + "\0"
                + sBankPasswd + "\0" + sOccurBalance + "\0" + nCurrencyType + "\0" + type + "\0" + "\001";

        byte[] bSend = GetSendData("13", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 资金站内转账
     *
     * @param nExchangePlaceCode 交易所代码
     * @param sAccountNo         资金帐户号
     * @param sPass              密码
     * @param OutFundID          转出资金账号
     * @param InFundID           转入资金账号
     * @param OutPasswrod        转出资金密码
     * @param InPassword         转入资金密码
     * @param CurrencyType       币种
     * @param OccurBalance       金额
     * @param tl
     */
    public void AskZZ(int nExchangePlaceCode, String sAccountNo,
                      String sPass, String OutFundID, String InFundID,
                      String OutPasswrod, String InPassword, String CurrencyType,
                      String OccurBalance, TradeOperCallBackListener tl) {
        curRequest = ASK_ZZ;//设置当前接口请求方式
        String sBody = nExchangePlaceCode + "\0" + sAccountNo + "\0"
                + sPass + "\0" + OutFundID + "\0" + InFundID + "\0" + OutPasswrod + "\0"
                + InPassword + "\0" + CurrencyType + "\0" + OccurBalance + "\0" + "" + "\0" + "\001";
        byte[] bSend = GetSendData("50", sBody, 0);
        SendData(bSend, tl);
    }

    /**
     * 资金归集
     *
     * @param nExchangePlaceCode 交易所代码
     * @param sAccountNo         资金帐户号
     * @param sPass              密码
     * @param OccurBalance       金额
     * @param CurrencyType       币种
     * @param tl
     */
    public void AskGJ(int nExchangePlaceCode, String sAccountNo, String sPass,
                      String OccurBalance, String CurrencyType, TradeOperCallBackListener tl) {
        curRequest = ASK_GJ;//设置当前接口请求方式
        String sBody = nExchangePlaceCode + "\0" + sAccountNo + "\0"
                + sPass + "\0" + OccurBalance + "\0" + CurrencyType + "\0" + "" + "\0" + "\001";
        byte[] bSend = GetSendData("51", sBody, 0);
        SendData(bSend, tl);
    }

    /**
     * 基金账户查询
     *
     * @param ExchangePlaceCode 交易所代码
     * @param AccountNo         资金帐号
     * @param Password          交易密码
     * @param tl
     */
    public void AskFundAccount(int ExchangePlaceCode, String AccountNo, String Password, TradeOperCallBackListener tl) {
        // This method, askRefreshBankInfo and AskFundDetailInfo all send code 49 with identical
        // bodies. Only curRequest distinguishes their replies.
        String sBody = ExchangePlaceCode + "\0" + AccountNo + "\0" + Password + "\0" + "\001";
        curRequest = ASK_FUNDACCOUNT;//设置当前接口请求方式
        byte[] bSend = GetSendData("49", sBody, 0);
        SendData(bSend, tl);
    }

    /**
     * 场外接口银行账户同步
     *
     * @param ExchangePlaceCode
     * @param AccountNo
     * @param Password
     * @param tl
     */
    public void askRefreshBankInfo(int ExchangePlaceCode, String AccountNo, String Password, TradeOperCallBackListener tl) {
        String sBody = ExchangePlaceCode + "\0" + AccountNo + "\0" + Password + "\0" + "\001";
        curRequest = ASK_REFRESH_BANKINFO;//设置当前接口请求方式
        byte[] bSend = GetSendData("49", sBody, 0);
        SendData(bSend, tl);
    }

    /**
     * 基金明细信息查询
     *
     * @param ExchangePlaceCode
     * @param AccountNo
     * @param Password
     * @param tl
     */
    public void AskFundDetailInfo(int ExchangePlaceCode, String AccountNo, String Password, TradeOperCallBackListener tl) {
        String sBody = ExchangePlaceCode + "\0" + AccountNo + "\0" + Password + "\0" + "\001";
        curRequest = ASK_FUNDDETAILINFO;//设置当前接口请求方式
        byte[] bSend = GetSendData("49", sBody, 0);
        SendData(bSend, tl);
    }

    /**
     * 银行流水Query
     *
     * @param nExchangePlaceCode
     * @param sUser              股东编号
     * @param sPass              密码
     * @param sBankNo            银行代码
     * @param sBankAccount       银行帐号
     * @param sMoneyType         币种
     * @param sTime              起始时间
     * @param eTime              结束时间
     * @param type               类型
     * @param tl
     */
    public void AskBankFlowing(int nExchangePlaceCode, String sUser,
                               String sPass, String sBankNo, String sBankAccount,
                               String sMoneyType, int nCurPage, TradeOperCallBackListener tl,
                               String sTime, String eTime, int type) {
        curRequest = ASK_BANKFLOWING;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + sBankNo + "\0" + sBankAccount + "\0" + sMoneyType + "\0"
                + sTime + "\0" + eTime + "\0" + type + "\0" + "\001";

        byte[] bSend = GetSendData("33", sBody, nCurPage);

        SendData(bSend, tl);
    }

    /**
     * 基金管理银行流水查询
     *
     * @param nExchangePlaceCode 交易所代码
     * @param sUser              股东号
     * @param sPass              委托密码
     * @param sBankNo            银行代码
     * @param sBankAccount       委托账号
     * @param sMoneyType         币种
     * @param sTime              请求日期
     * @param eTime              请求结束日期
     * @param type               流水类型
     * @param tl                 接口回调
     */
    public void AskFundManagerBankFlowing(int nExchangePlaceCode, String sUser,
                                          String sPass, String sBankNo, String sBankAccount,
                                          String sMoneyType, int nCurPage, TradeOperCallBackListener tl,
                                          String sTime, String eTime, int type) {
        // Same code 33 and body layout as AskBankFlowing. Only curRequest differs.
        curRequest = ASK_FUNDMANAGER_BANKFLOWING;

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + sBankNo + "\0" + sBankAccount + "\0" + sMoneyType + "\0"
                + sTime + "\0" + eTime + "\0" + type + "\0" + "\001";

        byte[] bSend = GetSendData("33", sBody, nCurPage);

        SendData(bSend, tl);
    }

    /**
     * 获取委托权限
     *
     * @param tl
     */
    public void AskOrderAllow(int nExchangePlaceCode, String sUser,
                              String sPass, TradeOperCallBackListener tl) {
        curRequest = ASK_ORDERALLOW;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + "\001";

        byte[] bSend = GetSendData("38", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 基金公司请求
     *
     * @param tl
     */
    public void AskFundCompanyRequest(int nExchangePlaceCode, String sUser,
                                      String sPass, int nType, int page, TradeOperCallBackListener tl) {
        curRequest = ASK_FUNDCOMPANYREQUEST;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + nType + "\0" + "\001";

        byte[] bSend = GetSendData("41", sBody, page);

        SendData(bSend, tl);
    }

    /**
     * @param nExchangePlaceCode     交易所代码
     * @param sUser                  股东帐户号
     * @param sPass                  交易密码
     * @param sFundCompanyID         基金公司id
     * @param nFundStae              基金状态
     * @param sFundChangeId          转出基金代码
     * @param page                   页码
     * @param tl                     接口回调
     */
    public void AskFundProductsRequest(int nExchangePlaceCode, String sUser,
                                       String sPass, String sFundCompanyID, int nFundStae,
                                       String sFundChangeId, int page, TradeOperCallBackListener tl) {

        curRequest = ASK_FUNDPRODUCTSREQUEST;

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + sFundCompanyID + "\0" + nFundStae + "\0" + sFundChangeId + "\0"
                + "\001";

        byte[] bSend = GetSendData("42", sBody, page);

        SendData(bSend, tl);
    }

    /**
     * 基金下单
     *
     * @param nExchangePlaceCode 交易所代码
     * @param sUser              股东号
     * @param sPass              交易密码
     * @param sSide              交易类型
     * @param sFundCompanyID     基金公司代码
     * @param sFundID            基金代码
     * @param sDstFundID         目标基金代码
     * @param sOrderQty          金额或数量
     * @param sBigAmounType      金额类型
     * @param sIgnoreRisk        忽略风险
     * @param sAgentOpenAccount  委托开放账号
     * @param tl                 接口回调
     */
    public void AskFundOrder(int nExchangePlaceCode, String sUser,
                             String sPass, String sSide, String sFundCompanyID,
                             String sFundID, String sDstFundID, String sOrderQty,
                             String sBigAmounType, String sIgnoreRisk,
                             String sAgentOpenAccount, String IdNo, TradeOperCallBackListener tl) {
        curRequest = ASK_FUNDORDER;

        // String concatenation turns null into the text "null", so null optional values are
        // replaced with empty fields before the body is built. Parameters without such a check
        // would be sent as "null".
        if (sDstFundID == null) {
            sDstFundID = "";
        }

        if (sBigAmounType == null) {
            sBigAmounType = "";
        }

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + sSide + "\0" + sFundCompanyID + "\0" + sFundID + "\0"
                + sDstFundID + "\0" + sOrderQty + "\0" + sBigAmounType + "\0"
                + sIgnoreRisk + "\0" + sAgentOpenAccount + "\0" + IdNo + "\0" + "\001";

        byte[] bSend = GetSendData("43", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 基金下单撤销
     *
     * @param nExchangePlaceCode 交易所代码
     * @param sUser              股东号
     * @param sPass              交易密码
     * @param sFundCompanyID     基金公司代码
     * @param sFundID            基金代码
     * @param sOrderID           撤单序号
     * @param tl                 接口回调
     */
    public void AskFundCancel(int nExchangePlaceCode, String sUser, String sPass,
                              String sFundCompanyID, String sFundID, String sOrderID,
                              TradeOperCallBackListener tl) {
        curRequest = ASK_FUNDCANCEL;

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + sFundCompanyID + "\0" + sFundID + "\0" + sOrderID + "\0" + "\001";

        byte[] bSend = GetSendData("44", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * @param curPage                  页码
     * @param sFundCompanyID           基金公司代码
     * @param sFundID                  基金目录
     * @param tl                       接口回调
     */
    public void AskFundRequest(int nExchangePlaceCode, String sUser, String sPass,
                               String sFundCompanyID, String sFundID,
                               int curPage, TradeOperCallBackListener tl) {
        curRequest = ASK_FUNDREQUST;//设置当前接口请求方式
        // Same null-to-empty rule as in AskFundOrder.
        if (sFundCompanyID == null) {
            sFundCompanyID = "";
        }
        if (sFundID == null) {
            sFundID = "";
        }
        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + sFundCompanyID + "\0" + sFundID + "\0" + "\001";

        byte[] bSend = GetSendData("45", sBody, curPage);

        SendData(bSend, tl);
    }

    /**
     * 基金委托请求
     *
     * @param sUser               股东号
     * @param sPass               交易密码
     * @param nCancelTag          撤销标志索引。-1 为不用索引查询
     * @param tl                  接口回调
     * @param sStartDate          开始日期
     * @param sEndDate            结束日期
     */

    public void AskFundOrderRequest(int nExchangePlaceCode, String sUser,
                                    String sPass, int nCancelTag, String sStartDate,
                                    String sEndDate, String sFundCompanyID, String sFundID,
                                    int curPage, TradeOperCallBackListener tl) {
        curRequest = ASK_FUNDORDERREQUEST;//设置当前接口请求方式

        // Same null-to-empty rule as in AskFundOrder, applied to the dates.
        if (sStartDate == null) {
            sStartDate = "";
        }

        if (sEndDate == null) {
            sEndDate = "";
        }

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + nCancelTag + "\0" + sStartDate + "\0" + sEndDate + "\0" + "\001";

        byte[] bSend = GetSendData("46", sBody, curPage);

        SendData(bSend, tl);
    }

    /**
     * 基金成交请求
     *
     * @param sUser             股东号
     * @param sPass             交易密码
     * @param sStartDate        查询起始日期
     * @param sEndDate          查询结束日期
     * @param sFundCompanyID    基金公司代码
     * @param sFundID           基金代码
     * @param tl                接口回调
     */

    public void AskFundStrikeRequest(int nExchangePlaceCode, String sUser,
                                     String sPass, String sStartDate, String sEndDate,
                                     String sFundCompanyID, String sFundID,
                                     int curPage, TradeOperCallBackListener tl) {
        curRequest = ASK_FUNDSTRIKEREQUEST;//设置当前接口请求方式

        // Same null-to-empty rule as in AskFundOrder, applied to the dates only.
        if (sStartDate == null) {
            sStartDate = "";
        }

        if (sEndDate == null) {
            sEndDate = "";
        }

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + sStartDate + "\0" + sEndDate + "\0" + sFundCompanyID + "\0"
                + sFundID + "\0" + "\001";

        byte[] bSend = GetSendData("47", sBody, curPage);

        SendData(bSend, tl);
    }

    /**
     * 设置基金分红方式
     *
     * @param sUser                         股东号
     * @param sPass                         交易密码
     * @param sFundCompanyID                基金公司代码
     * @param sFundID                       基金代码
     * @param nDividenMethod                分红方式
     * @param tl                            接口回调
     */
    public void AskFundDividenMethod(int nExchangePlaceCode, String sUser,
                                     String sPass, String sFundCompanyID, String sFundID,
                                     int nDividenMethod, TradeOperCallBackListener tl) {
        curRequest = ASK_FUNDDIVIDENMETHOD;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + sFundCompanyID + "\0" + sFundID + "\0" + nDividenMethod
                + "\0" + "\001";

        byte[] bSend = GetSendData("48", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 意向报价查询
     *
     * @param nExchangePlaceCode 交易所代码
     * @param sUser              股东号
     * @param sPass              交易密码
     * @param tl                 接口回调
     * @param page               页码
     */
    public void AskPurposeQuoteRequest(int nExchangePlaceCode, String sUser,
                                       String sPass, int page, TradeOperCallBackListener tl) {
        curRequest = ASK_PURPOSE_QUOTE_REQUEST;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + "\0" + "\001";

        byte[] bSend = GetSendData("18", sBody, page);

        SendData(bSend, tl);
    }

    /**
     * 信用账户查询
     *
     * @param nExchangePlaceCode 交易所编码
     * @param sUser              股东帐户号
     * @param sPass              交易密码
     * @param tl                 接口回调
     */
    public void AskCreditAccountMethod(int nExchangePlaceCode, String sUser, String sPass,
                                       TradeOperCallBackListener tl) {
        curRequest = ASK_MARGINACCOUNT;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sUser + "\0" + sPass + "\0"
                + "\001";

        byte[] bSend = GetSendData("67", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 信用委托下单
     *
     * @param nExchangePlaceCode 交易所编码
     * @param sStkHolderCode     股东号
     * @param sPass              交易密码
     * @param sCode              证券代码
     * @param sSide              买卖方向  ：1买入 2卖出
     * @param sOrderQty          委托数量  ：（卖-1 美股/港股则此项无效）
     * @param sOrderPrice        委托价格  ：（市价-1,大盘-2,限价-3,美股/港股市价-1。其他方式则此项无效）
     * @param sTradeType         交易类型  ：（0-担保融资；1-融资；2-融券；3-融券卖出；5-偿还卖券还款；6-偿还买券还款；7-直接还款；9-直接还券）
     * @param sContractNo        展期合约编号 ：（买入时则此项无效）
     * @param sCurrencyType      币种
     * @param tl                 接口回调
     */
    public void AskMarginOrder(int nExchangePlaceCode, String sStkHolderCode,
                               String sPass, String sCode, String sSide, String sOrderQty,
                               String sOrderPrice, String sTradeType, String sContractNo,
                               String sCurrencyType, TradeOperCallBackListener tl) {
        curRequest = ASK_MARGINORDER;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sStkHolderCode + "\0" + sPass + "\0"
                + sCode + "\0" + sSide + "\0" + sOrderQty + "\0" + sOrderPrice + "\0"
                + sTradeType + "\0" + sContractNo + "\0" + sCurrencyType + "\0" + "\001";

        byte[] bSend = GetSendData("61", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 信用委托撤单
     *
     * @param nExchangePlaceCode 交易所编码
     * @param sStkHolderCode     股东号
     * @param sPass              交易密码
     * @param sOrderID           委托编号
     * @param tl                 接口回调
     */
    public void AskMarginCancel(int nExchangePlaceCode, String sStkHolderCode,
                                String sPass, String sOrderID, TradeOperCallBackListener tl) {
        curRequest = ASK_MARGINCANCEL;//设置当前接口请求方式

        String sBody = nExchangePlaceCode + "\0" + sStkHolderCode + "\0" + sPass + "\0"
                + sOrderID + "\0" + "\001";

        byte[] bSend = GetSendData("62", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 信用展期合约查询
     *
     * @param sUser      股东号
     * @param sPass      交易密码
     * @param sOrderType 合约类型
     * @param pageCount  起始页码
     * @param tl         接口回调
     */
    public void AskMarginContractRequest(String sUser, String sPass, String sOrderType, int pageCount,
                                         TradeOperCallBackListener tl) {
        curRequest = ASK_MARGINCONTRACTREQUEST;//设置当前接口请求方式

        // The margin requests put the fixed value 6 in the first field instead of taking an
        // exchange code parameter.
        String sBody = "6" + "\0" + sUser + "\0" + sPass + "\0" + sOrderType
                + "\0" + "\001";

        byte[] bSend = GetSendData("63", sBody, pageCount);

        SendData(bSend, tl);
    }

    /**
     * 信用账户资金查询
     *
     * @param sUser        股东号
     * @param sPass        交易密码
     * @param tl           接口回调
     */
    public void AskMarginCapital(String sUser, String sPass, TradeOperCallBackListener tl) {
        curRequest = ASK_MARGINCAPITAL;//设置当前接口请求方式
        // The currency field is always sent empty.
        String sCurrencyType = "";
        String sBody = "6" + "\0" + sUser + "\0" + sPass + "\0" + sCurrencyType + "\0"
                + "\001";

        byte[] bSend = GetSendData("64", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 信用委托查询
     *
     * @param sUser      股东号
     * @param sPass      交易密码
     * @param sStartDate 查询起始日期：20140101格式
     * @param sEndDate   查询结束日期：20140101格式
     * @param nRecCount  起始页码
     * @param tl         接口回调
     */
    public void AskMarginOrderRequest(String sUser, String sPass, String sStartDate,
                                      String sEndDate, int nRecCount, TradeOperCallBackListener tl) {

        curRequest = ASK_MARGINORDERREQUEST;//设置当前接口请求方式
        String sBody = "6" + "\0" + sUser + "\0" + sPass + "\0"
                + "\0" + sStartDate + "\0" + sEndDate + "\0" + "\0"
                + "\001";
        byte[] bSend = GetSendData("65", sBody, nRecCount);

        SendData(bSend, tl);
    }

    /**
     * 信用可撤委托查询
     *
     * @param sUser     股东号
     * @param sPass     交易密码
     * @param nRecCount 起始页码
     * @param tl        接口回调
     */
    public void AskCancelOrderRequest(String sUser, String sPass, int nRecCount, TradeOperCallBackListener tl) {

        curRequest = ASK_MARGINCANCELORDERREQUEST;//设置当前接口请求方式
        // Sends code 65 like AskMarginOrderRequest, but with both dates empty and "1" in the last
        // field before the terminator. curRequest tells the two replies apart.
        String sBody = "6" + "\0" + sUser + "\0" + sPass + "\0"
                + "\0" + "\0" + "\0" + "1" + "\0"
                + "\001";
        byte[] bSend = GetSendData("65", sBody, nRecCount);

        SendData(bSend, tl);
    }


    /**
     * 信用成交查询
     *
     * @param sUser      股东号
     * @param sPass      交易密码
     * @param sStartDate 查询起始日期：20140101格式
     * @param sEndDate   查询结束日期：20140101格式
     * @param nRecCount  起始页码
     * @param tl         接口回调
     */
    public void AskMarginStrikeRequest(String sUser, String sPass, String sStartDate,
                                       String sEndDate, int nRecCount, TradeOperCallBackListener tl) {

        curRequest = ASK_MARGINSTRIKEREQUEST;//设置当前接口请求方式
        String sBody = "6" + "\0" + sUser + "\0" + sPass + "\0"
                + "\0" + sStartDate + "\0" + sEndDate + "\0" + "\0"
                + "\001";
        byte[] bSend = GetSendData("66", sBody, nRecCount);

        SendData(bSend, tl);
    }

    /**
     * 标的证券查询
     *
     * @param sUser     股东号
     * @param sPass     交易密码
     * @param nRecCount 起始页码
     * @param tl        接口回调
     */
    public void AskMarginUnderlyingStock(String sUser, String sPass, int nRecCount,
                                         TradeOperCallBackListener tl) {
        curRequest = ASK_MARGINUNDERLYINGSTOCK;//设置当前接口请求方式

        // The body carries only the fixed 6, the account and the password. nRecCount goes into the
        // head for paging.
        String sBody = "6" + "\0" + sUser + "\0" + sPass + "\0" + "\001";

        byte[] bSend = GetSendData("68", sBody, nRecCount);

        SendData(bSend, tl);
    }

    /**
     * 担保证券查询
     *
     * @param sUser     股东号
     * @param sPass     交易密码
     * @param nRecCount 起始页码
     * @param tl        接口回调
     */
    public void AskMarginCollateralStock(String sUser, String sPass, int nRecCount,
                                         TradeOperCallBackListener tl) {
        curRequest = ASK_MARGINCOLLCTERALSTOCK;//设置当前接口请求方式

        String sBody = "6" + "\0" + sUser + "\0" + sPass + "\0" + "\001";

        byte[] bSend = GetSendData("69", sBody, nRecCount);

        SendData(bSend, tl);
    }

    /**
     * 展期申报
     *
     * @param sUser       股东号
     * @param sPass       交易密码
     * @param sContractNo 合约编号
     * @param tl          接口回调
     */
    public void AskMarginPayment(String sUser, String sPass, String sContractNo,
                                 TradeOperCallBackListener tl) {
        curRequest = ASK_MARGINPAYMENT;//设置当前接口请求方式

        String sBody = "6" + "\0" + sUser + "\0" + sPass + "\0" + sContractNo
                + "\0" + "\001";

        byte[] bSend = GetSendData("70", sBody, 0);

        SendData(bSend, tl);
    }

    /**
     * 持仓查询
     *
     * @param sUser     股东号
     * @param sPass     交易密码
     * @param nRecCount 起始页码
     * @param tl        接口回调
     */
    public void AskMarginStockRequest(String sUser, String sPass, int nRecCount,
                                      TradeOperCallBackListener tl) {
        curRequest = ASK_MARGINSTOCKREQUEST;//设置当前接口请求方式

        String sBody = "6" + "\0" + sUser + "\0" + sPass + "\0" + "\0" + "\0"
                + "\001";

        byte[] bSend = GetSendData("71", sBody, nRecCount);

        SendData(bSend, tl);
    }
}
