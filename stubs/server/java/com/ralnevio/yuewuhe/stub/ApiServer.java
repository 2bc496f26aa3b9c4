package com.ralnevio.yuewuhe.stub;

/*
 * 替身(stand-in)：代替应用的 SOAP 接口服务器
 * (https://www.appserver.example/openapi/soap/apiserver_1city.php?wsdl)，那台服务器拿不到。
 * 这是一个只监听 127.0.0.1 的内存服务器：数据来自种子文件 stub-seed.json 加上应用自己提交的数据
 * (注册的用户、修改的密码/手机号、验证码...)，每个接口按请求参数从这些数据算出应答，没有写死的应答。
 *
 * 报文格式(与 src/main/java/.../data/helper/HttpHelper.java 顶部的说明一致，只在这两处定义):
 *
 * 请求: HTTP POST 到接口地址(任意路径，url() 给出 /openapi/soap/apiserver_1city.php)，
 *       Content-Type: application/x-www-form-urlencoded; charset=UTF-8
 *       字段 method = 接口名(应用里 new Param("memberlogin") 的 operation)，
 *       其余字段 = 该接口的参数，值都是文本；值为 null 的参数应用不发送。密码类参数是 md5 后的小写十六进制。
 *
 * 应答: HTTP 200，Content-Type: application/json; charset=UTF-8，一个 JSON 对象:
 *       {"code":"500","msg":<数据>}       成功；msg 是该接口的数据(JSON 对象或数组)或一段文字
 *       {"code":"501","msg":"错误信息"}   请求错误：缺少参数、参数格式不对、用户不存在、密码错误、验证码错误...
 *       {"code":"502","msg":"错误信息"}   状态冲突：手机号已注册/已被使用、验证码请求太频繁...
 *       {"code":"503","msg":"错误信息"}   接口异常：未知接口、服务器内部错误
 *
 * 图片: 数据里的图片地址写成 "{base}/img/名字.png"，应答时 {base} 换成本服务器地址；
 *       GET /img/名字.png 返回一张按名字着色的纯色 PNG，应用因此不会访问外部地址。
 *
 * 扩展: 每个接口是一个方法 (ApiRequest) -> JsonElement，按接口名注册:
 *       register("memberlogin", users::memberLogin)。新的一组接口写成一个 XxxOperations 类，
 *       在 registerOperations() 里注册；失败时抛 ApiException(code, msg)。
 *
 * 启动: java -cp <classes>:<gson.jar>:stubs/server/resources com.ralnevio.yuewuhe.stub.ApiServer [端口]
 *       (端口缺省 8090，0 = 任选空闲端口)，然后以 -Dyuewuhe.api.url=<打印出的地址> 让应用指向它。
 */

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * 应用接口服务器的替身，见文件顶部说明。
 */
public class ApiServer {

    /** 接口路径(与应用默认地址的路径相同) */
    public static final String API_PATH = "/openapi/soap/apiserver_1city.php";

    public static final String CODE_SUCCESS = "500";
    public static final String CODE_BAD_REQUEST = "501";
    public static final String CODE_CONFLICT = "502";
    public static final String CODE_SERVER_ERROR = "503";

    private static final int DEFAULT_PORT = 8090;

    private final int requestedPort;
    private final StubStore store;
    private final Map<String, Operation> operations = new ConcurrentHashMap<String, Operation>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** 图片上传接口(UploadStore 顶部说明) */
    private final UploadStore uploads = new UploadStore();
    private HttpServer httpServer;
    private ExecutorService executor;

    /**
     * @param port 端口，0 = 任选空闲端口
     */
    public ApiServer(int port) {
        this(port, StubStore.loadDefaultSeed());
    }

    /**
     * @param port  端口，0 = 任选空闲端口
     * @param store 服务器持有的数据
     */
    public ApiServer(int port, StubStore store) {
        this.requestedPort = port;
        this.store = store;
        registerOperations();
    }

    /**
     * 注册全部接口。以后的接口在这里加一组。
     */
    private void registerOperations() {
        SystemOperations system = new SystemOperations(store);
        register("systeminfo", system::systemInfo);

        UserOperations users = new UserOperations(store);
        register("memberlogin", users::memberLogin);
        register("memberregister", users::memberRegister);
        register("requestmsgcode", users::requestMsgCode);
        register("requestvoicecode", users::requestVoiceCode);
        register("validatemsgcode", users::validateMsgCode);
        register("resetpassword", users::resetPassword);
        register("changepassword", users::changePassword);
        register("resetmobile", users::resetMobile);
        register("memberupdate", users::memberUpdate);

        // 发现、论坛、外卖、配送、一元购(data.helper 的 Find/Forum/TakeAway/Delivery/OneShopping RequestHelper)
        FindOperations find = new FindOperations(store);
        register("prodindex", find::prodIndex);
        register("prodlist", find::prodList);
        register("proddetail", find::prodDetail);
        register("shopprodtype", find::shopProdType);
        register("shopnewslist", find::shopNewsList);
        register("addshopcar", find::addShopCar);
        register("upgradeorders", find::upgradeOrders);
        register("createorderqrcode", find::createOrderQRCode);
        register("prodsubmitcomment", find::prodSubmitComment);
        register("addorder", find::addOrder);
        register("orderlist", find::orderList);
        register("ordercancel", find::orderCancel);
        register("orderconfirm", find::orderConfirm);
        register("orderpay", find::orderPay);
        register("prodcommentlist", find::prodCommentList);
        register("painclist", find::paincList);
        TakeAwayOperations takeAway = new TakeAwayOperations(store);
        register("outaddresslist", takeAway::outAddressList);
        register("outaddressadd", takeAway::outAddressAdd);
        register("outaddressupdate", takeAway::outAddressUpdate);
        register("outaddressdelete", takeAway::outAddressDelete);
        register("outaddorder", takeAway::outAddOrder);
        register("outorderstatus", takeAway::outOrderStatus);
        register("outshopcmtlist", takeAway::outShopCmtList);
        register("outshopcmtsubmit", takeAway::outShopCmtSubmit);
        DeliveryOperations delivery = new DeliveryOperations(store, takeAway);
        register("sendorders", delivery::sendOrders);
        register("sendorderdetail", delivery::sendOrderDetail);
        register("sendorderaccept", delivery::sendOrderAccept);
        register("sendorderget", delivery::sendOrderGet);
        register("sendorderrend", delivery::sendOrderRend);
        register("sendordercancel", delivery::sendOrderCancel);
        register("senderinfo", delivery::senderInfo);
        register("setsenderstatus", delivery::setSenderStatus);
        OneShoppingOperations oneShopping = new OneShoppingOperations(store);
        register("oneyuanindex", oneShopping::oneYuanIndex);
        register("oneyuantermlist", oneShopping::oneYuanTermList);
        register("oneyuanbuydetail", oneShopping::oneYuanBuyDetail);
        register("oneyuanaddcart", oneShopping::oneYuanAddCart);
        register("oneyuancartlist", oneShopping::oneYuanCartList);
        register("oneyuanupdatecart", oneShopping::oneYuanUpdateCart);
        register("oneyuanmywinlist", oneShopping::oneYuanMyWinList);
        register("oneyuanmycmtlist", oneShopping::oneYuanMyCmtList);
        register("oneyuancmtsubmit", oneShopping::oneYuanCmtSubmit);
        register("oneyuancmtlist", oneShopping::oneYuanCmtList);
        register("mybalance", oneShopping::myBalance);
        register("oneyuandetail", oneShopping::oneYuanDetail);
        register("oneyuandelcart", oneShopping::oneYuanDelCart);
        register("oneyuanpay", oneShopping::oneYuanPay);
        register("oneyuanmyrecord", oneShopping::oneYuanMyRecord);
        ForumOperations forum = new ForumOperations(store);
        register("bbsindex", forum::bbsIndex);
        register("bbsforumlist", forum::bbsForumList);
        register("bbsforumdetail", forum::bbsForumDetail);
        register("bbsreplylist", forum::bbsReplyList);
        register("bbsforumgood", forum::bbsForumGood);
        register("bbsforumcreate", forum::bbsForumCreate);
        register("bbsvotecreate", forum::bbsVoteCreate);
        register("adminforbid", forum::adminForbid);
        register("admincfgthread", forum::adminCfgThread);
        register("admindeletethread", forum::adminDeleteThread);
        register("forumadmindelete", forum::forumAdminDelete);
        register("deletemyforum", forum::deleteMyForum);
        // 图片上传完后的发布(bbsforumpublish)，按任务类型(enums.TaskType)交给各组
        register("bbsforumpublish", forum::bbsForumPublish);
        register("bbsforumreply", forum::bbsForumReply);
        register("bbsreplydetail", forum::bbsReplyDetail);
        register("bbsforumvote", forum::bbsForumVote);
        register("bbsactcreate", forum::bbsActCreate);
        register("bbsactjoin", forum::bbsActJoin);
        register("bbsjoinlist", forum::bbsJoinList);
        register("bbsactlist", forum::bbsActList);
        register("bbsmyactlist", forum::bbsMyActList);
        register("bbssearch", forum::bbsSearch);
        register("bbsuserforumlist", forum::bbsUserForumList);
        register("bbsuserinfo", forum::bbsUserInfo);
        register("bbsadminstatus", forum::bbsAdminStatus);
        register("adminforbidlist", forum::adminForbidList);
        register("reporttypelist", forum::reportTypeList);
        register("reportcreate", forum::reportCreate);
        forum.addPublishTarget(4, find::publishComment);
        forum.addPublishTarget(5, takeAway::publishComment);
        forum.addPublishTarget(6, oneShopping::publishComment);

        // 收藏、分享、我的、购物车、资讯、黄页、二手、房屋、系统通知(data.helper 的 Common/Mine/Cart/News/
        // YellowPage/Used/House/SystemRemote RequestHelper)
        CommonOperations common = new CommonOperations(store);
        register("share", common::share);
        register("locationpost", common::locationPost);
        CollectOperations collects = new CollectOperations(store);
        register("collection", collects::collection);
        register("collectlist", collects::collectList);
        register("collectdelete", collects::collectDelete);
        NewsOperations news = new NewsOperations();
        register("newsdetail", news::newsDetail);
        register("newslist", news::newsList);
        YellowPageOperations yellowPage = new YellowPageOperations(store, news, collects, common);
        register("yellowlist", yellowPage::yellowList);
        register("yellowdetail", yellowPage::yellowDetail);
        register("yellowcorrect", yellowPage::yellowCorrect);
        register("submitcallcount", yellowPage::submitCallCount);
        register("submitcomments", yellowPage::submitComments);
        register("commentlist", yellowPage::commentList);
        UsedOperations used = new UsedOperations(store);
        register("usedlist", used::usedList);
        register("useddetail", used::usedDetail);
        register("useddelete", used::usedDelete);
        register("usedcreate", used::usedCreate);
        HouseOperations house = new HouseOperations(store);
        register("houselist", house::houseList);
        register("housedetail", house::houseDetail);
        register("villagelist", house::villageList);
        register("housecreate", house::houseCreate);
        forum.addPublishTarget(HouseOperations.TASK_HOUSE, house::publish);
        forum.addPublishTarget(UsedOperations.TASK_USED, used::publish);
        collects.addSource(CollectOperations.TYPE_PRODUCT, CollectSources.products(find));
        collects.addSource(CollectOperations.TYPE_YELLOWPAGE, yellowPage::item);
        collects.addSource(CollectOperations.TYPE_NEWS, news::item);
        collects.addSource(CollectOperations.TYPE_SHOP, CollectSources.shops(find, takeAway, collects));
        collects.addSource(CollectOperations.TYPE_FORUM, CollectSources.posts(forum));
        collects.addSource(CollectOperations.TYPE_HOUSE, house::item);
        collects.addSource(CollectOperations.TYPE_USED, used::item);
        find.useCollects(collects);
        CartOperations cart = new CartOperations(store, find);
        register("cartlist", cart::cartList);
        register("cartdelete", cart::cartDelete);
        register("cartupdate", cart::cartUpdate);
        AddressOperations addresses = new AddressOperations(store);
        register("addresslist", addresses::addressList);
        register("addressadd", addresses::addressAdd);
        register("addressupdate", addresses::addressUpdate);
        register("addressdelete", addresses::addressDelete);
        register("addressdefault", addresses::addressDefault);
        MineOperations mine = new MineOperations(store);
        register("mycount", mine::myCount);
        register("signinfo", mine::signInfo);
        register("couponlist", mine::couponList);
        register("mycouponlist", mine::myCouponList);
        register("delcoupon", mine::delCoupon);
        register("grantcoupon", mine::grantCoupon);
        register("supportlist", mine::supportList);
        for (int status = 1; status <= 5; status++) {
            mine.addCounter("order" + status, MineOperations.findOrders(find, status));
        }
        mine.addCounter("cart", cart::count);
        mine.addCounter("outorder", MineOperations.takeAwayOrders(takeAway));
        // 外卖的店铺、商品、订单列表(关注数和优惠券取自上面的收藏、我的)
        takeAway.useCollects(collects);
        takeAway.useMine(mine);
        register("outshoplist", takeAway::outShopList);
        register("outshopdetail", takeAway::outShopDetail);
        register("outgoodstype", takeAway::outGoodsType);
        register("outgoodslist", takeAway::outGoodsList);
        register("outorderlist", takeAway::outOrderList);
        NoticeOperations notice = new NoticeOperations(store);
        // 红包；发现的商家：推荐页、商家列表、商家主页、推荐商家(商品、优惠券、关注、红包取自发现、我的、收藏、红包)
        RedPacketOperations redPackets = new RedPacketOperations(store);
        register("redpacketindex", redPackets::redPacketIndex);
        register("redpacketgrab", redPackets::redPacketGrab);
        FindShopOperations findShop = new FindShopOperations(store, find, takeAway, collects, mine, redPackets);
        register("findrecommend", findShop::findRecommend);
        register("shopcondition", findShop::shopCondition);
        register("shoplist", findShop::shopList);
        register("shopdetail", findShop::shopDetail);
        register("recommendshoplist", findShop::recommendShopList);
        // 招聘(data.helper.RecruitRequestHelper)
        RecruitOperations recruit = new RecruitOperations(store);
        register("recruitlist", recruit::recruitList);
        // 首页版块的内容(systeminfo)取自各组的列表接口和资讯
        system.useHomeSources(operations, news);
        register("notificationlist", notice::notificationList);
    }

    /**
     * 按接口名注册一个接口(同名覆盖)
     */
    public void register(String method, Operation operation) {
        operations.put(method, operation);
    }

    public StubStore store() {
        return store;
    }

    public synchronized ApiServer start() throws IOException {
        if (httpServer != null) {
            return this;
        }
        httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        httpServer.createContext("/", new Dispatcher());
        executor = Executors.newFixedThreadPool(4);
        httpServer.setExecutor(executor);
        httpServer.start();
        return this;
    }

    public synchronized void stop() {
        if (httpServer != null) {
            httpServer.stop(0);
            httpServer = null;
        }
        if (executor != null) {
            executor.shutdownNow();
            try {
                executor.awaitTermination(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            executor = null;
        }
    }

    public synchronized int port() {
        if (httpServer == null) {
            throw new IllegalStateException("server not started");
        }
        return httpServer.getAddress().getPort();
    }

    /** 服务器根地址，如 http://127.0.0.1:8090 */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** 图片上传地址，给应用的 yuewuhe.upload.url */
    public String uploadUrl() {
        return baseUrl() + UploadStore.PATH;
    }

    /** 收到的上传图片 */
    public UploadStore uploads() {
        return uploads;
    }
    /** 接口地址，给应用的 yuewuhe.api.url */
    public String url() {
        return baseUrl() + API_PATH;
    }

    /**
     * 处理一次接口调用，返回应答 JSON 文本(不经过 HTTP，也供测试直接调用)
     */
    public String handle(Map<String, String> params) {
        JsonObject answer = new JsonObject();
        String method = params.get("method");
        try {
            if (method == null || method.trim().isEmpty()) {
                throw new ApiException(CODE_BAD_REQUEST, "缺少参数 method");
            }
            Operation operation = operations.get(method);
            if (operation == null) {
                throw new ApiException(CODE_SERVER_ERROR, "未知接口: " + method);
            }
            JsonElement data = operation.handle(new ApiRequest(method, params));
            answer.addProperty("code", CODE_SUCCESS);
            answer.add("msg", data);
        } catch (ApiException e) {
            answer.addProperty("code", e.code);
            answer.add("msg", new JsonPrimitive(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.addProperty("code", CODE_SERVER_ERROR);
            answer.add("msg", new JsonPrimitive("接口异常: " + e));
        }
        return gson.toJson(answer);
    }

    private class Dispatcher implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = exchange.getRequestURI().getPath();
                if ("GET".equals(exchange.getRequestMethod()) && path.startsWith("/img/")) {
                    if (uploads.send(exchange, path.substring("/img/".length()))) {
                        return;
                    }
                    sendImage(exchange, path.substring("/img/".length()));
                    return;
                }
                if ("POST".equals(exchange.getRequestMethod()) && path.startsWith(UploadStore.PATH)) {
                    uploads.receive(exchange);
                    return;
                }
                if (!"POST".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, "text/plain; charset=UTF-8",
                            "POST form fields: method=<operation>&...\n".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Map<String, String> params = new LinkedHashMap<String, String>();
                parseForm(exchange.getRequestURI().getRawQuery(), params);
                parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), params);
                String body = ApiServer.this.handle(params).replace("{base}", "http://127.0.0.1:"
                        + exchange.getLocalAddress().getPort());
                send(exchange, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(key, value);
        }
    }

    /**
     * 按名字着色的 120x120 纯色 PNG
     */
    private static void sendImage(HttpExchange exchange, String name) throws IOException {
        int hash = name.hashCode();
        Color color = new Color(64 + (hash & 0x7f), 64 + ((hash >> 8) & 0x7f), 64 + ((hash >> 16) & 0x7f));
        BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    /**
     * 启动服务器：参数为端口(缺省 8090，0 = 任选空闲端口)；可选第二个参数为种子文件路径。
     * 打印接口地址，直到进程被结束。
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubStore store = args.length > 1 ? StubStore.loadSeedFile(args[1]) : StubStore.loadDefaultSeed();
        final ApiServer server = new ApiServer(port, store).start();
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                server.stop();
            }
        }));
        System.out.println("ApiServer listening: " + server.url());
        System.out.println("point the app at it with -D" + "yuewuhe.api.url=" + server.url());
        System.out.println("and picture uploads with -D" + "yuewuhe.upload.url=" + server.uploadUrl());
        Thread.currentThread().join();
    }
}
