/*
 * Groups app-wide constants into nested interfaces, so callers write ConstantUtils.Group.NAME.
 * Every field is implicitly public static final. Primitive and string-literal values are
 * compile-time constants, so they are copied into calling code, and a changed value reaches
 * callers only when those callers are recompiled. Most codes are digit strings, which must be
 * compared with equals rather than ==. Others are ints or booleans, and one is a double. The same
 * digit often means different things in different groups, so a value is only meaningful together
 * with its group.
 */
package cn.com.e.community.store.engine.utils;

/**
 * @Title: ConstantUtils.java 
 * @Package cn.com.e.community.store.engine.utils
 * @Description: 常量工具类
 */
public interface ConstantUtils {

    /**
     * @Function ConstantUtils.java
     * @Description 请求服务端，获取响应状态码
     */
    public interface HttpConnectionCode{
        /**
         * SUCCESS equals the HTTP OK status. The failure codes are the consecutive ints 502 to
         * 505, each with its own name, so callers tell failures apart by comparing with these
         * names.
         */
        int SUCCESS = 200;
        int READ_TIME_OUT = 502;
        int TIME_OUT = 503;
        int CONNECTION_ERROR = 504;
        int CHECK_SERVICE_CODE = 505;
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: 请求服务端数据
     */
    public interface RequestServerMethod{
        //用户注册用的接口名
        String METHOD_USER_REGIST = "userregist";
        //登陆用的接口名
        String METHOD_USER_LOGIN = "userlogin";
        //查询用户登陆后信息接口名
        String METHOD_USER_QUERY = "userquery";
        //查询版本更新接口名
        String METHOD_CHECK_VERSION = "checkversion";
        //二级分类
        String METHOD_FLQUERY = "flquery";
        //城市专区询接口名(从市级美食城到城市v专区这一步)
        String METHOD_CQUERY_CITY = "cquerycity";
        //城区专区查询接口名(城市专区到小区/片区)
        String METHOD_CQUERY_DISTRICT = "cquerydistrict";
        //小区/片区查询接口名(小区/片区到商品列表)
        String METHOD_CQUERY_BIOTOPE = "cquerybiotope";
        //添加地址接口名
        String METHOD_ADDRESS_MODIFY = "addressmodify";
        //查询地址接口名
        String METHOD_ADDRESS_QUERY = "addressquery";
        //获取优惠券(电子券)接口名
        String METHOD_COUPON_QUERY = "couponquery";
        //查询购物车(订单)接口名(逻辑是先查询该用户购物车，如果没有则勾选要购买的商品，调用加入购物车接口，这样购物车内才有数据)
        String METHOD_CORDER_QUERY = "corderquery";
        //购物车商品加减修改/删除(订单)接口名
        String METHOD_MODIFY_ORDER = "modifyorder";
        //查询消息接口(用户消息查询)
        String METHOD_CHECK_MESSAGE = "checkmessage";
        // 修改用户信息(已修改密码)
        String METHOD_UPDATE_PASS = "updatepass";
        //用户注销登陆
        String METHOD_USER_LOGOUT = "userlogout";
        //闪购、置换、摇购、限时入口接口
        String METHOD_QR_ORDER = "qrorder";
        //闪购、置换、摇购、限时购买及商品分页接口
        String METHOD_YX_ORDER = "yxorder";
        //发送消息接口(留言、建议)
        String METHOD_SEND_MESSAGE = "sendmessage";
        //查看系统消息内容
        String METHOD_READ_MESSAGE_NOTICE = "readmessagenotice";
        //异常记录日志(App)
        String METHOD_APPERROR_LOGRECORD = "apperrorlogrecord";
        //查询19e社区(省 -》 市)
        String METHOD_CQUERY_19EAREA = "cquery19earea";
        //查询所有品牌待选的商品
        String METHOD_GOODS_QUERY = "goodsquery";
        //推荐收藏的商品
        String METHOD_GOODS_COLLECTION = "goodscollection";
        //批量收藏
        String METHOD_GOODS_COLLECTION_BATCH = "goodscollectionbatch";
        //取消收藏
        String METHOD_GOODS_CANCEL = "goodscancel";
        //购物车查询和删除
        String METHOD_CART_QUERY = "cartquery";
        // 购物车查单品、全空、全部
        String METHOD_CART_MODIFY = "cartmodify";
        //开奖-摇奖随机取范围内指定商品
        String METHOD_LOTTERY_GOODS = "lotterygoods";
        //中将名单推送
        String METHOD_LOTTERY_SUCCEED = "lotterysucceed";
        //猜你喜欢商品查询
        String METHOD_MAYBE_LIKE = "cnxhgoodsquery";
        //查询消息接口(专职推送消息接口)
        String METHOD_CHECK_PUSH_MESSAGE = "checkpushmessage";
        //用户点击查看，获取消息内容接口
        String METHOD_READ_PUSH_MESSAGE_NOTICE = "readpushmessagenotice";
        //根据第一页经纬度获取小区
        String METHOD_QUERY_SQ = "querysq";
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: 校验存储收藏商品状态
     */
    public interface CollectProductStatus {
        /**
         * A constant true; any branch on it is fixed when callers are compiled.
         */
        boolean COLLECT_STATUS = true;
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: 收藏状态（collect_status）
     */
    public interface CollectStatus {
        /**
         * String codes "0" to "3" for a collect status field. Cancel is "0" and collect is "1", so
         * a plain string compare picks the action.
         */
        String COLLECT_STATUS_CANCEL = "0";
        String COLLECT_STATUS_COLLECT = "1";
        String COLLECT_STATUS_QUERY = "2";
        String COLLECT_STATUS_EMPTY = "3";
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: 用户登录入口
     */
    public interface LoginCode{
        /**
         * LOGIN_CODE_NAME is a string, while the entry codes below are ints 0 to 6, with
         * LOGIN_CODE_NONE as 0.
         */
        String LOGIN_CODE_NAME = "loginCode";
        int LOGIN_CODE_NONE = 0;
        int LOGIN_CODE_ORDER = 1;
        int LOGIN_CODE_VOUCHER = 2;
        int LOGIN_CODE_MESSAGE = 3;
        int LOGIN_CODE_SUGGESTION = 4;
        int LOGIN_CODE_ADDRESS = 5;
        int LOGIN_CODE_SHAKE = 6;
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: 地址类型接口
     */
    public interface AddressFunc{
        /**
         * Add, update and delete are "1", "2" and "3"; there is no "0" in this group.
         */
        String ADDRESS_FOR_ADD = "1";
        String ADDRESS_FOR_UPDATE = "2";
        String ADDRESS_FOR_DELETE = "3";
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: 商品类型
     */
    public interface ProductType {
        /**
         * "0" is the normal product type, so a zero string here differs from "0" in other groups.
         */
        String PRODUCT_TYPE_NORMAL = "0";
        String PRODUCT_TYPE_SHAKE = "1";
        String PRODUCT_TYPE_CHANGE = "2";
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: Title 查询商品类型
     */
    public interface QueryProductType {
        /**
         * Sort keys for product queries: "0" price, "1" sales, "2" date.
         */
        String QUERY_FOR_PRICE = "0";
        String QUERY_FOR_SALE = "1";
        String QUERY_FOR_DATE = "2";
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: 登陆方式
     */
    public interface LoginType{
        /**
         * Values "0" to "2" are ways to log in, while "3" and "4" stand for exit and failure in
         * the same sequence.
         */
        String LOGIN_FOR_PWD = "0";
        String LOGIN_FOR_CODE = "1";
        String LOGIN_FOR_AUTO = "2";
        String LOGIN_EXIT_OUT = "3";
        String LOGIN_STATE_FAILURE = "4";
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: 根据页面来源获取对应布局页面
     */
    public interface TransMainPage{
        String MAIN_PAGE_HOME = "1"; //首页
        String MAIN_PAGE_CATEGORY = "2";  //分类
        String MAIN_PAGE_SHOPPING_CART = "3";// 购物车
        String MAIN_PAGE_PERSON_CENTER = "4"; // 个人中心
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: 购物车商品状态
     */
    public interface ShoppingCartStatus{
        /**
         * Inverted from what one might expect: "1" means not cleared and "0" means cleared.
         */
        String SHOPPING_CART_STATE_NO_CLEAR = "1";
        String SHOPPING_CART_STATE_CLEAR = "0";
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: 订单状态操作符号
     */
    public interface ShoppingCartType{
        String SHOPPING_CART_ADD_OR_UPDATE = "1"; //新增加入购物车接口&修改购物车商品接口
        String SHOPPING_CART_DELETE_PRODUCT = "2"; //删除购物订单商品
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: 商品分类
     */
    public interface QueryType{
        /**
         * Query kinds 1 to 6 are consecutive, while QUERY_BY_ALL is set apart at 88 so it cannot
         * collide if more kinds are added after 6.
         */
        int QUERY_BY_KEYWORD = 1; //关键词
        int QUERY_BY_CATEGORY = 2; //二级分类
        int QUERY_BY_TEJIA = 3; // 特价商品
        int QUERY_BY_REXIAO = 4; //热销商品
        int QUERY_BY_TESE = 5; // 特色商品
        int QUERY_BY_SHARE = 6; // 分享得优惠券
        int QUERY_BY_ALL = 88; //全部商品(传二级分类为空)
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: 网络请求时数据校验标识
     */
    public interface URLSign{
        /**
         * A two-character string; code joining or splitting on it must treat "&&" as one
         * separator.
         */
        String URL_SIGN = "&&";
    }

    public interface AddressSign{
        /**
         * The Java literal holds a backslash followed by a pipe. Used as a regex, for example with
         * String.split, it matches a literal "|", so "a|b" splits into "a" and "b"; used as plain
         * text, it is two characters.
         */
        String ADDRESS_SIGN = "\\|";
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: 消息列表显示值
     */
    public interface MessageReadStatus{
        /**
         * Unread is "0" and read is "1".
         */
        String MESSAGE_NO_READ = "0";
        String MESSAGE_ALREADY_READ = "1";
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: 消息类型
     */
    public interface MessageType{
        /**
         * "0" selects every message type, and "1" to "3" each select one type.
         */
        String MESSAGE_TYPE_ALL = "0";
        String MESSAGE_TYPE_SYSTEM = "1";
        String MESSAGE_TYPE_PERSON = "2";
        String MESSAGE_TYPE_ORDER = "3";
    }

    public interface QueryPageSize{
        /**
         * Page sizes are strings "6", so arithmetic needs Integer.parseInt. The two are equal but
         * kept separate so each list can change on its own.
         */
        String PAGE_SIZE_FOR_MESSAGE = "6";
        String PAGE_SIZE_FOR_PRODUCT = "6";
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: 进入个人地址标识
     */
    public interface EnterAddressWay {
        /**
         * Tells which screen opened the address page: "0" personal center, "1" order confirmation.
         */
        String ENTER_ADDRESS_PERSON_CENTER = "0";
        String ENTER_ADDRESS_CONFIRM = "1";
    }
    /**
     * @Function: ConstantUtils.java
     * @Description: 地址跳转到联系地址
     */
    public interface AddressTransPage{
        /**
         * Int targets 1 to 3 for the receiver, address and phone sub-pages.
         */
        int TRANS_PAGE_RECEIVER = 1;
        int TRANS_PAGE_ADDRESS = 2;
        int TRANS_PAGE_PHONE = 3;
    }
    /**
     * @Function: ConstantUtils.java
     * @Description: 发送时间
     */
    public interface SendTimeType{
        /**
         * "1" sends now; "2" is the other send-time kind.
         */
        String SENDTIME_TYPE_NOW = "1";
        String SENDTIME_TYPE_ACT = "2";
    }
    /**
     * @Function: ConstantUtils.java
     * @Description: 免运费标识
     */
    public interface FreeRate{
        /**
         * "0" means free and "1" means a rate applies.
         */
        String FREE_RATE = "0";
        String NEED_RATE = "1";
    }
    /**
     * @Function: ConstantUtils.java
     * @Description: 电子券使用标识
     */
    public interface VoucherStatus{
        /**
         * Four voucher states "0" to "3"; used is "0", so "0" here is not "can use".
         */
        String VOUCHER_STATUS_USED = "0";
        String VOUCHER_STATUS_CAN_USE = "1";
        String VOUCHER_STATUS_NO_USE = "2";
        String VOUCHER_STATUS_TIME_OUT = "3";
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: Title 电子券使用规则
     */
    public interface VoucherUseRule{
        /**
         * USE_RULE is false, and USE_RULE_PRICE is the double 50.0.
         */
        boolean USE_RULE = false;
        double USE_RULE_PRICE = 50.;
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: 分类信息
     */
    public interface CategoryInfo{
        /**
         * A single string constant, "Category_Info".
         */
        String CATEGORY_INFO = "Category_Info";
    }
    /**
     * @Function: ConstantUtils.java
     * @Description: 底部按钮显示状态
     */
    public interface BottomStatus{
        /**
         * In this group "1" means show and "0" means hide.
         */
        String BOTTOM_STATUS_NEED = "1"; //显示
        String BOTTOM_STATUS_NO_NEED = "0"; //不显示

    }
    /**
     * @Function: ConstantUtils.java
     * @Description: 发票状态
     */
    public interface FpStatus{
        /**
         * Opposite polarity to BottomStatus: "0" means an invoice is needed and "1" means none.
         */
        String FP_STATUS_NEED = "0"; //需要发票
        String FP_STATUS_NO_NEED = "1"; //不需要发票
    }
    /**
     * @Function: ConstantUtils.java
     * @Description: 支付方式
     */
    public interface PayWay{
        /**
         * Three payment ways as "0" to "2".
         */
        String PAYWAY_MONEY = "0";//货到付款
        String PAYWAY_ONLINE = "1";//在线支付
        String PAYWAY_MONEY_ONLINE = "2";//钱贴
    }
    public interface PayWayDay{
        /**
         * Day offsets as strings: "0" same day, "1" next day, "2" third day.
         */
        String PAYWAYDAY_TODAY = "0";//当日
        String PAYWAYDAY_SECONDDAY = "1";//次日
        String PAYWAYDAY_THIRDDAY = "2";//第三日
    }
    /**
     * @Function: ConstantUtils.java
     * @Description: Title 图片模式
     */
    public interface ManualImageMode{
        /**
         * "0" is the HD mode here, while in ChoiceImageMode below "0" means automatic, so the
         * group decides the meaning.
         */
        String IMAGE_MODE_HD = "0"; //高清
        String IMAGE_MODE_SD = "1"; //普清
    }
    public interface ChoiceImageMode{
        /**
         * Manual is "1" and auto is "0"; manual mode then picks a value from ManualImageMode.
         */
        String IMAGE_MODE_MANUAL = "1"; //手动
        String IMAGE_MODE_AUTO = "0"; //自动
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: Title 商品状态
     */
    public interface ProductStatus{
        /**
         * "1" has the product and "0" does not.
         */
        String PRODUCT_STATUS_PRODUCT = "1";
        String PRODUCT_STATUS_NO_PRODUCT = "0";
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: Title 主图
     */
    public interface ProductIconMain{
        /**
         * "1" marks the main image.
         */
        String IS_MAIN_ICON = "1";
        String NO_MAIN_ICON = "0";
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: Title 商品订单添加减少
     */
    public interface ProductNumState{
        /**
         * "0" adds one unit and "1" reduces one.
         */
        String PRODUCT_NUM_STATUS_ADD = "0";
        String PRODUCT_NUM_STATUS_DUCE = "1";
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: Title 分类常用
     */
    public interface SortType{
        /**
         * Five-digit zero-padded strings; kept as strings, so the leading zeros survive, whereas
         * parsing to int would turn "00001" into 1.
         */
        String SORT_FOOD = "00001";
        String SORT_PERSONAL_NURSE = "00002";
        String SORT_SOMKE = "00003";
        String SORT_FAMLIY_NURSE = "00004";
        String SORT_DRINK_WATER = "00005";
        String SORT_COMMISSARY = "00006";
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: Title  push消息
     */
    public interface Push{
        /**
         * 2 * 1000 * 30 evaluates to 60000, and the broadcast delay doubles it to 120000. Both are
         * long constant expressions computed at compile time.
         */
        long ELAPSED_TIME = 2 * 1000  * 30;
        long BROADCAST_ELAPSED_TIME_DELAY = ELAPSED_TIME * 2;
        /**
         * A fully qualified class name as a string. The action below appends ".action", giving
         * that name followed by ".action".
         */
        String PUSH_SERVICE = "cn.com.e.community.store.engine.service.NotificationService";
        String PUSH_SERVICE_ACTION = PUSH_SERVICE + ".action";
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: Title  商品运费状态
     */
    public interface ProductYFStatus{
        /**
         * A constant true for the freight status check.
         */
        boolean YF_STATUS = true;
    }

    /**
     * @Function: ConstantUtils.java
     * @Description: Title  在线支付方式
     */
    public interface OnLineMoneyPayWay{
        /**
         * Three online payment choices, "0" to "2".
         */
        String OnLine_Pay_YL = "0";             //银联
        String OnLine_Pay_YJY = "1";            //翼精英
        String OnLine_Pay_ZFB = "2";           //支付宝
    }

    public interface FleaConstantUtil {
        /**
         * Request codes paired with their response codes. The ints 0 to 13 each appear exactly
         * once in this group, so no two clash in onActivityResult-style dispatch. The search
         * result code at the end is the string "14", not an int.
         */
        int CHOICE_CITY_REQUESTCODE = 0;
        int CHOICE_CITY_RESPONSECODE = 1;
        int CHOICE_SQ_REQUESTCODE_PRODUCT_DETAIL = 2;
        int CHOICE_SQ_REQUESTCODE_SHOPPING_CART = 3;
        int CHOICE_SQ_REQUESTCODE_ORDER_CONFIRM = 4;
        int CHOICE_SQ_RESPONSECODE = 5;
        int CHOICE_RECEIVER_REQUESTCODE_ORDER_CONFIRM = 6;
        int CHOICE_RECEIVER_RESPONSECODE = 7;
        int CHOICE_PAYWAY_REQUESTCODE_ORDER_CONFIRM = 8;
        int CHOICE_PAYWAY_RESPONSECODE = 9;
        //电子券
        int CHOICE_VOUCHER_REQUESTCODE_ORDER_CONFIRM = 10;
        int CHOICE_VOUCHER_RESPONSECODE = 11;
        //门票
        int CHOICE_TICKET_REQUESTCODE_ORDER_CONFIRM = 12;
        int CHOICE_TICKET_RESPONSECODE = 13;
        //模糊搜索
        String CHOICE_SEARCH_RESULTCODE = "14";
    }
}
