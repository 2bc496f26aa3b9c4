package com.ralnevio.yuewuhe.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 一元购(夺宝)接口(应用 data.helper.OneShoppingRequestHelper)，以及用户余额 mybalance。
 * 数据来自种子文件 seed/oneshopping.json，加上应用加的购物车、改的数量、写的晒单。
 * <p>
 * 每件商品分期(term)进行，一期 total_count 人次，卖出 actual_count 人次；期状态 status: 0 进行中，2 已揭晓
 * (open_number 为中奖号码，winner 为中奖用户)。每人次一个夺宝号码(10000001 起)。
 * 用户余额存在共享的用户记录(balance)上，种子的 balances 只给还没有余额的用户。
 */
class OneShoppingOperations {

    static final int TERM_OPEN = 0;
    static final int TERM_FINISHED = 2;

    /** 晒单奖励 */
    private static final int COMMENT_JIFEN = 5;
    private static final int COMMENT_EMPIRIC = 5;

    /** 即将揭晓：进度达到这个比例以上的进行中的期 */
    private static final double ENDING_PROGRESS = 0.5d;
    private static final int ENDING_MAX = 4;

    private final StubStore store;
    private final JsonArray adlist;
    private final List<JsonObject> products;
    private final List<JsonObject> terms;
    private final List<JsonObject> buys;
    private final List<JsonObject> comments;
    private final List<JsonObject> carts;
    private int nextCommentId;
    private int nextCartId;

    OneShoppingOperations(StubStore store) {
        this(store, SeedRecords.loadSeed("oneshopping"));
    }

    OneShoppingOperations(StubStore store, JsonObject seed) {
        this.store = store;
        adlist = seed.has("adlist") ? seed.getAsJsonArray("adlist").deepCopy() : new JsonArray();
        products = SeedRecords.records(seed, "products");
        terms = SeedRecords.records(seed, "terms");
        buys = SeedRecords.records(seed, "buys");
        comments = SeedRecords.records(seed, "comments");
        carts = SeedRecords.records(seed, "carts");
        nextCommentId = SeedRecords.maxId(comments, "id") + 1;
        nextCartId = SeedRecords.maxId(carts, "id") + 1;
        synchronized (store) {
            for (JsonObject balance : SeedRecords.records(seed, "balances")) {
                JsonObject user = store.findUserById(SeedRecords.str(balance, "userid"));
                if (user != null && !user.has("balance")) {
                    user.addProperty("balance", SeedRecords.doubleOf(balance, "balance"));
                }
            }
        }
    }

    // ---------------- 首页和往期 ----------------

    /**
     * oneyuanindex(page, order_type, open_only)：一元购首页(OneShoppingIndexBean)：广告、即将揭晓、进行中的一页。
     * order_type: 1 最新，2 推荐，3 最快(进度)，4 总需人次从高到低，5 从低到高。open_only=1 时只给进行中的
     * (adlist/endlist 为空)。
     */
    synchronized JsonElement oneYuanIndex(ApiRequest request) throws ApiException {
        int page = request.intParam("page", 0);
        final int orderType = request.intParam("order_type", 1);
        boolean openOnly = request.intParam("open_only", 0) == 1;
        if (orderType < 1 || orderType > 5) {
            throw SeedRecords.bad("排序方式错误: " + orderType);
        }
        List<JsonObject> open = new ArrayList<JsonObject>();
        for (JsonObject term : terms) {
            if (SeedRecords.intOf(term, "status") == TERM_OPEN) {
                open.add(term);
            }
        }
        JsonObject index = new JsonObject();
        JsonArray ends = new JsonArray();
        if (!openOnly) {
            List<JsonObject> ending = new ArrayList<JsonObject>();
            for (JsonObject term : open) {
                if (progress(term) >= ENDING_PROGRESS) {
                    ending.add(term);
                }
            }
            Collections.sort(ending, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    return Integer.compare(remaining(a), remaining(b));
                }
            });
            for (int i = 0; i < ending.size() && i < ENDING_MAX; i++) {
                ends.add(termItem(ending.get(i)));
            }
        }
        index.add("adlist", openOnly ? new JsonArray() : adlist.deepCopy());
        index.add("endlist", ends);
        Collections.sort(open, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c;
                switch (orderType) {
                    case 2:
                        c = Integer.compare(SeedRecords.intOf(b, "recommended"), SeedRecords.intOf(a, "recommended"));
                        break;
                    case 3:
                        c = Double.compare(progress(b), progress(a));
                        break;
                    case 4:
                        c = Integer.compare(SeedRecords.intOf(b, "total_count"), SeedRecords.intOf(a, "total_count"));
                        break;
                    case 5:
                        c = Integer.compare(SeedRecords.intOf(a, "total_count"), SeedRecords.intOf(b, "total_count"));
                        break;
                    default:
                        c = 0;
                        break;
                }
                return c != 0 ? c : SeedRecords.str(b, "creation_time").compareTo(SeedRecords.str(a, "creation_time"));
            }
        });
        JsonArray openList = new JsonArray();
        for (JsonObject term : SeedRecords.page(open, page)) {
            openList.add(termItem(term));
        }
        index.add("openlist", openList);
        return index;
    }

    /** 一期在列表里的样子(OneShoppingOpenBean/OneShoppingEndBean)：id 为商品id */
    private JsonObject termItem(JsonObject term) {
        JsonObject product = SeedRecords.find(products, "id", SeedRecords.str(term, "prod_id"));
        JsonObject item = new JsonObject();
        item.addProperty("id", SeedRecords.str(term, "prod_id"));
        item.addProperty("term_id", SeedRecords.str(term, "term_id"));
        item.addProperty("term_no", SeedRecords.intOf(term, "term_no"));
        item.addProperty("name", SeedRecords.str(product, "name"));
        item.addProperty("image", SeedRecords.str(product, "image"));
        item.addProperty("middle_image", SeedRecords.str(product, "middle_image"));
        item.addProperty("total_count", SeedRecords.intOf(term, "total_count"));
        item.addProperty("actual_count", SeedRecords.intOf(term, "actual_count"));
        return item;
    }

    private static double progress(JsonObject term) {
        int total = SeedRecords.intOf(term, "total_count");
        return total == 0 ? 0d : SeedRecords.intOf(term, "actual_count") / (double) total;
    }

    private static int remaining(JsonObject term) {
        return SeedRecords.intOf(term, "total_count") - SeedRecords.intOf(term, "actual_count");
    }

    /**
     * oneyuantermlist(prod_id, page)：商品往期揭晓记录(OneShoppingWinnerRecordeBean)，期号倒序
     */
    synchronized JsonElement oneYuanTermList(ApiRequest request) throws ApiException {
        JsonObject product = product(request.required("prod_id"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject term : terms) {
            if (SeedRecords.str(product, "id").equals(SeedRecords.str(term, "prod_id"))
                    && SeedRecords.intOf(term, "status") == TERM_FINISHED) {
                list.add(term);
            }
        }
        sortByTermNoDesc(list);
        JsonArray array = new JsonArray();
        for (JsonObject term : SeedRecords.page(list, request.intParam("page", 0))) {
            String winner = SeedRecords.str(term, "winner");
            JsonObject item = SeedRecords.author(store, winner);
            item.remove("level_pic");
            item.remove("medal_pic");
            item.addProperty("term_id", SeedRecords.str(term, "term_id"));
            item.addProperty("term_no", String.valueOf(SeedRecords.intOf(term, "term_no")));
            item.addProperty("open_number", SeedRecords.str(term, "open_number"));
            item.addProperty("buy_count", boughtCount(winner, SeedRecords.str(term, "term_id")));
            item.addProperty("end_time", SeedRecords.str(term, "end_time"));
            array.add(item);
        }
        return array;
    }

    private static void sortByTermNoDesc(List<JsonObject> list) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = SeedRecords.str(b, "end_time").compareTo(SeedRecords.str(a, "end_time"));
                return c != 0 ? c : Integer.compare(SeedRecords.intOf(b, "term_no"), SeedRecords.intOf(a, "term_no"));
            }
        });
    }

    /** 用户在一期里买的人次 */
    private int boughtCount(String userid, String termId) {
        int count = 0;
        for (JsonObject buy : buys) {
            if (userid.equals(SeedRecords.str(buy, "userid")) && termId.equals(SeedRecords.str(buy, "term_id"))) {
                count += SeedRecords.intOf(buy, "buy_count");
            }
        }
        return count;
    }

    /**
     * oneyuanbuydetail(prod_id, term_id, userid)：用户在一期里的夺宝号码 [{"buy_no"}]
     */
    synchronized JsonElement oneYuanBuyDetail(ApiRequest request) throws ApiException {
        JsonObject term = term(request.required("term_id"));
        if (!request.required("prod_id").equals(SeedRecords.str(term, "prod_id"))) {
            throw SeedRecords.bad("该期不属于这个商品");
        }
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        JsonArray numbers = new JsonArray();
        for (JsonObject buy : buys) {
            if (userid.equals(SeedRecords.str(buy, "userid"))
                    && SeedRecords.str(term, "term_id").equals(SeedRecords.str(buy, "term_id"))) {
                for (JsonElement number : SeedRecords.arrayOf(buy, "numbers")) {
                    JsonObject item = new JsonObject();
                    item.addProperty("buy_no", number.getAsInt());
                    numbers.add(item);
                }
            }
        }
        return numbers;
    }

    // ---------------- 购物车 ----------------

    /**
     * oneyuanaddcart(userid, prod_id, term_id, count)：加入一元购购物车，同一期合并；超过剩余人次时 502
     */
    synchronized JsonElement oneYuanAddCart(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        JsonObject term = openTerm(request.required("term_id"));
        if (!request.required("prod_id").equals(SeedRecords.str(term, "prod_id"))) {
            throw SeedRecords.bad("该期不属于这个商品");
        }
        int count = SeedRecords.requiredInt(request, "count");
        if (count < 1) {
            throw SeedRecords.bad("购买人次至少为1");
        }
        JsonObject item = null;
        for (JsonObject cart : carts) {
            if (userid.equals(SeedRecords.str(cart, "userid"))
                    && SeedRecords.str(term, "term_id").equals(SeedRecords.str(cart, "term_id"))) {
                item = cart;
            }
        }
        int total = count + (item == null ? 0 : SeedRecords.intOf(item, "buy_count"));
        if (total > remaining(term)) {
            throw SeedRecords.conflict("本期剩余" + remaining(term) + "人次，不够了");
        }
        if (item == null) {
            item = new JsonObject();
            item.addProperty("id", String.valueOf(nextCartId++));
            item.addProperty("userid", userid);
            item.addProperty("term_id", SeedRecords.str(term, "term_id"));
            carts.add(item);
        }
        item.addProperty("buy_count", total);
        return new JsonPrimitive("已加入购物车");
    }

    /**
     * oneyuancartlist(userid)：一元购购物车(OneShopMyCartListBean)；已结束的期从购物车里去掉
     */
    synchronized JsonElement oneYuanCartList(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        JsonArray array = new JsonArray();
        for (Iterator<JsonObject> it = carts.iterator(); it.hasNext(); ) {
            JsonObject cart = it.next();
            if (!userid.equals(SeedRecords.str(cart, "userid"))) {
                continue;
            }
            JsonObject term = SeedRecords.find(terms, "term_id", SeedRecords.str(cart, "term_id"));
            if (term == null || SeedRecords.intOf(term, "status") != TERM_OPEN) {
                it.remove();
                continue;
            }
            JsonObject product = SeedRecords.find(products, "id", SeedRecords.str(term, "prod_id"));
            JsonObject item = new JsonObject();
            item.addProperty("id", SeedRecords.str(cart, "id"));
            item.addProperty("prod_id", SeedRecords.str(product, "id"));
            item.addProperty("prod_name", SeedRecords.str(product, "name"));
            item.addProperty("prod_picture", SeedRecords.str(product, "image"));
            item.addProperty("term_id", SeedRecords.str(term, "term_id"));
            item.addProperty("term_no", String.valueOf(SeedRecords.intOf(term, "term_no")));
            item.addProperty("total_count", SeedRecords.intOf(term, "total_count"));
            item.addProperty("actual_count", SeedRecords.intOf(term, "actual_count"));
            item.addProperty("buy_count", SeedRecords.intOf(cart, "buy_count"));
            array.add(item);
        }
        return array;
    }

    /**
     * oneyuanupdatecart(cart)：改购物车人次，cart 为 [{"id":购物车id,"count":人次}]；
     * 人次须 1~剩余人次，否则整批不改(502)
     */
    synchronized JsonElement oneYuanUpdateCart(ApiRequest request) throws ApiException {
        JsonElement param = SeedRecords.jsonParam(request, "cart");
        if (param == null || !param.isJsonArray()) {
            throw SeedRecords.bad("缺少参数 cart");
        }
        List<JsonObject> items = new ArrayList<JsonObject>();
        List<Integer> counts = new ArrayList<Integer>();
        for (JsonElement element : param.getAsJsonArray()) {
            JsonObject in = element.getAsJsonObject();
            JsonObject cart = SeedRecords.find(carts, "id", SeedRecords.str(in, "id"));
            if (cart == null) {
                throw SeedRecords.bad("购物车里没有这一项: " + SeedRecords.str(in, "id"));
            }
            JsonObject term = openTerm(SeedRecords.str(cart, "term_id"));
            int count = SeedRecords.intOf(in, "count");
            if (count < 1) {
                throw SeedRecords.bad("购买人次至少为1");
            }
            if (count > remaining(term)) {
                throw SeedRecords.conflict("第" + SeedRecords.intOf(term, "term_no") + "期剩余" + remaining(term) + "人次，不够了");
            }
            items.add(cart);
            counts.add(count);
        }
        for (int i = 0; i < items.size(); i++) {
            items.get(i).addProperty("buy_count", counts.get(i));
        }
        return new JsonPrimitive("购物车已更新");
    }

    /**
     * oneyuandelcart(userid, ids)：从用户的一元购购物车删去几项，ids 为逗号分隔的购物车id
     */
    synchronized JsonElement oneYuanDelCart(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        List<JsonObject> removed = new ArrayList<JsonObject>();
        for (String id : request.required("ids").split(",")) {
            JsonObject cart = SeedRecords.find(carts, "id", id.trim());
            if (cart == null || !userid.equals(SeedRecords.str(cart, "userid"))) {
                throw SeedRecords.bad("购物车里没有这一项: " + id);
            }
            removed.add(cart);
        }
        carts.removeAll(removed);
        return new JsonPrimitive("已删除" + removed.size() + "项");
    }

    /**
     * oneyuanpay(userid, ids, pay_type, trade_no)：支付购物车里的几项(ids 逗号分隔)，每人次1元；
     * pay_type 1 扣账户余额，2 支付宝已付款(trade_no 为交易号，不扣余额)。
     * 余额不够或人次超过剩余时 502，什么都不改。每人次分到一个夺宝号码；一期卖完即揭晓：
     * 中奖号码为该期已分出的号码里第 (各次购买时间(毫秒)之和 % 号码个数) 个，同时开下一期。
     * 应答 {"money":新余额,"buys":[{"term_id","numbers":[...]}]}
     */
    synchronized JsonElement oneYuanPay(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        List<JsonObject> items = new ArrayList<JsonObject>();
        int sum = 0;
        for (String id : request.required("ids").split(",")) {
            JsonObject cart = SeedRecords.find(carts, "id", id.trim());
            if (cart == null || !userid.equals(SeedRecords.str(cart, "userid"))) {
                throw SeedRecords.bad("购物车里没有这一项: " + id);
            }
            JsonObject term = openTerm(SeedRecords.str(cart, "term_id"));
            if (SeedRecords.intOf(cart, "buy_count") > remaining(term)) {
                throw SeedRecords.conflict("第" + SeedRecords.intOf(term, "term_no") + "期剩余" + remaining(term) + "人次，不够了");
            }
            items.add(cart);
            sum += SeedRecords.intOf(cart, "buy_count");
        }
        int payType = request.intParam("pay_type", 1);
        double money;
        if (payType == 1) {
            if (SeedRecords.balance(store, userid) < sum) {
                throw SeedRecords.conflict("余额不足，需要" + sum + "元");
            }
            money = SeedRecords.addBalance(store, userid, -sum);
        } else if (payType == 2) {
            if (SeedRecords.text(request, "trade_no") == null || SeedRecords.text(request, "trade_no").isEmpty()) {
                throw SeedRecords.bad("缺少支付宝交易号");
            }
            money = SeedRecords.balance(store, userid);
        } else {
            throw SeedRecords.bad("不支持的支付方式: " + payType);
        }
        JsonArray result = new JsonArray();
        for (JsonObject cart : items) {
            JsonObject term = SeedRecords.find(terms, "term_id", SeedRecords.str(cart, "term_id"));
            int count = SeedRecords.intOf(cart, "buy_count");
            int actual = SeedRecords.intOf(term, "actual_count");
            JsonArray numbers = new JsonArray();
            for (int i = 1; i <= count; i++) {
                numbers.add(10000000 + actual + i);
            }
            JsonObject buy = new JsonObject();
            buy.addProperty("id", String.valueOf(SeedRecords.maxId(buys, "id") + 1));
            buy.addProperty("userid", userid);
            buy.addProperty("term_id", SeedRecords.str(term, "term_id"));
            buy.addProperty("buy_count", count);
            buy.add("numbers", numbers);
            buy.addProperty("time", SeedRecords.now());
            buys.add(buy);
            term.addProperty("actual_count", actual + count);
            if (remaining(term) == 0) {
                finish(term);
            }
            carts.remove(cart);
            JsonObject item = new JsonObject();
            item.addProperty("term_id", SeedRecords.str(term, "term_id"));
            item.add("numbers", numbers);
            result.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("money", money);
        answer.add("buys", result);
        return answer;
    }

    /** 一期卖完：算出中奖号码和中奖人，开下一期 */
    private void finish(JsonObject term) {
        long sum = 0;
        String termId = SeedRecords.str(term, "term_id");
        List<Long> numbers = new ArrayList<Long>();
        List<String> owners = new ArrayList<String>();
        for (JsonObject buy : buys) {
            if (termId.equals(SeedRecords.str(buy, "term_id"))) {
                sum += SeedRecords.parseTime(SeedRecords.str(buy, "time"));
                for (JsonElement number : SeedRecords.arrayOf(buy, "numbers")) {
                    numbers.add(number.getAsLong());
                    owners.add(SeedRecords.str(buy, "userid"));
                }
            }
        }
        // 中奖号码：已分出的号码里第 (各次购买时间之和 % 号码个数) 个
        int index = (int) Math.abs(sum % numbers.size());
        term.addProperty("winner", owners.get(index));
        term.addProperty("open_number", String.valueOf(numbers.get(index)));
        term.addProperty("status", TERM_FINISHED);
        term.addProperty("end_time", SeedRecords.now());
        JsonObject next = new JsonObject();
        next.addProperty("term_id", String.valueOf(SeedRecords.maxId(terms, "term_id") + 1));
        next.addProperty("prod_id", SeedRecords.str(term, "prod_id"));
        next.addProperty("term_no", SeedRecords.intOf(term, "term_no") + 1);
        next.addProperty("total_count", SeedRecords.intOf(term, "total_count"));
        next.addProperty("actual_count", 0);
        next.addProperty("status", TERM_OPEN);
        next.addProperty("recommended", SeedRecords.intOf(term, "recommended"));
        next.addProperty("creation_time", SeedRecords.now());
        terms.add(next);
    }

    /**
     * oneyuandetail(prod_id, term_id)：一期的详情(term_id 为 0 时是该商品最新的一期)：商品、人次、状态；已揭晓时 winner 为中奖人
     * {userid,nickname,headimage,buy_count}；buyers 为参与记录(OneShoppingBuyerBean)，最新在前
     */
    synchronized JsonElement oneYuanDetail(ApiRequest request) throws ApiException {
        JsonObject term = "0".equals(request.required("term_id"))
                ? latestTerm(product(request.required("prod_id"))) : term(request.required("term_id"));
        if (!request.required("prod_id").equals(SeedRecords.str(term, "prod_id"))) {
            throw SeedRecords.bad("该期不属于这个商品");
        }
        JsonObject item = termItem(term);
        item.addProperty("status", SeedRecords.intOf(term, "status"));
        item.addProperty("open_number", SeedRecords.str(term, "open_number"));
        item.addProperty("end_time", SeedRecords.str(term, "end_time"));
        String termId = SeedRecords.str(term, "term_id");
        if (SeedRecords.intOf(term, "status") == TERM_FINISHED) {
            String winner = SeedRecords.str(term, "winner");
            JsonObject w = SeedRecords.author(store, winner);
            w.addProperty("buy_count", boughtCount(winner, termId));
            item.add("winner", w);
        }
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject buy : buys) {
            if (termId.equals(SeedRecords.str(buy, "term_id"))) {
                list.add(buy);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return SeedRecords.str(b, "time").compareTo(SeedRecords.str(a, "time"));
            }
        });
        JsonArray buyers = new JsonArray();
        for (JsonObject buy : list) {
            JsonObject b = SeedRecords.author(store, SeedRecords.str(buy, "userid"));
            b.addProperty("id", SeedRecords.str(buy, "id"));
            b.addProperty("buy_count", String.valueOf(SeedRecords.intOf(buy, "buy_count")));
            b.addProperty("creation_time", SeedRecords.str(buy, "time"));
            buyers.add(b);
        }
        item.add("buyers", buyers);
        return item;
    }

    /**
     * oneyuanmyrecord(userid, type, page)：用户的夺宝记录(OneShopMyAddRecordBean)，每期一条；
     * type 0 全部，1 进行中，2 已揭晓。已揭晓的带 selcted(中奖人)
     */
    synchronized JsonElement oneYuanMyRecord(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        int type = request.intParam("type", 0);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject term : terms) {
            int status = SeedRecords.intOf(term, "status");
            if (boughtCount(userid, SeedRecords.str(term, "term_id")) > 0
                    && (type == 0 || (type == 1 && status == TERM_OPEN) || (type == 2 && status == TERM_FINISHED))) {
                list.add(term);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return SeedRecords.str(b, "creation_time").compareTo(SeedRecords.str(a, "creation_time"));
            }
        });
        JsonArray array = new JsonArray();
        for (JsonObject term : SeedRecords.page(list, request.intParam("page", 0))) {
            JsonObject product = SeedRecords.find(products, "id", SeedRecords.str(term, "prod_id"));
            String termId = SeedRecords.str(term, "term_id");
            JsonObject item = new JsonObject();
            item.addProperty("prod_id", SeedRecords.intOf(product, "id"));
            item.addProperty("prod_name", SeedRecords.str(product, "name"));
            item.addProperty("prod_picture", SeedRecords.str(product, "image"));
            item.addProperty("term_id", SeedRecords.intOf(term, "term_id"));
            item.addProperty("term_no", SeedRecords.intOf(term, "term_no"));
            item.addProperty("total_count", SeedRecords.intOf(term, "total_count"));
            item.addProperty("actual_count", SeedRecords.intOf(term, "actual_count"));
            item.addProperty("buy_count", boughtCount(userid, termId));
            item.addProperty("progress", (int) (progress(term) * 100));
            item.addProperty("status", SeedRecords.intOf(term, "status"));
            if (SeedRecords.intOf(term, "status") == TERM_FINISHED) {
                String winner = SeedRecords.str(term, "winner");
                JsonObject w = SeedRecords.author(store, winner);
                w.addProperty("open_number", SeedRecords.str(term, "open_number"));
                w.addProperty("buy_count", boughtCount(winner, termId));
                w.addProperty("end_time", SeedRecords.str(term, "end_time"));
                item.add("selcted", w);
            }
            array.add(item);
        }
        return array;
    }

    // ---------------- 中奖和晒单 ----------------

    /**
     * oneyuanmywinlist(userid, page)：用户的中奖记录(OneShoppingMyWinnerRecordeBean)，is_cmt 为是否已晒单
     */
    synchronized JsonElement oneYuanMyWinList(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject term : terms) {
            if (SeedRecords.intOf(term, "status") == TERM_FINISHED && userid.equals(SeedRecords.str(term, "winner"))) {
                list.add(term);
            }
        }
        sortByTermNoDesc(list);
        JsonArray array = new JsonArray();
        for (JsonObject term : SeedRecords.page(list, request.intParam("page", 0))) {
            JsonObject product = SeedRecords.find(products, "id", SeedRecords.str(term, "prod_id"));
            JsonObject item = new JsonObject();
            item.addProperty("prod_id", SeedRecords.str(product, "id"));
            item.addProperty("prod_name", SeedRecords.str(product, "name"));
            item.addProperty("prod_picture", SeedRecords.str(product, "image"));
            item.addProperty("term_id", SeedRecords.str(term, "term_id"));
            item.addProperty("term_no", String.valueOf(SeedRecords.intOf(term, "term_no")));
            item.addProperty("open_number", SeedRecords.str(term, "open_number"));
            item.addProperty("end_time", SeedRecords.str(term, "end_time"));
            item.addProperty("is_cmt", commentOf(userid, SeedRecords.str(term, "term_id")) != null ? 1 : 0);
            array.add(item);
        }
        return array;
    }

    /**
     * oneyuanmycmtlist(userid, page)：用户的晒单(OneShoppingMyCommentBean)，最新的在前，只含已发布的
     */
    synchronized JsonElement oneYuanMyCmtList(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject comment : comments) {
            if (userid.equals(SeedRecords.str(comment, "userid")) && SeedRecords.intOf(comment, "status") == 1) {
                list.add(comment);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return SeedRecords.str(b, "time").compareTo(SeedRecords.str(a, "time"));
            }
        });
        JsonArray array = new JsonArray();
        for (JsonObject comment : SeedRecords.page(list, request.intParam("page", 0))) {
            JsonObject term = SeedRecords.find(terms, "term_id", SeedRecords.str(comment, "term_id"));
            JsonObject product = SeedRecords.find(products, "id", SeedRecords.str(comment, "prod_id"));
            JsonObject item = new JsonObject();
            item.addProperty("id", SeedRecords.str(comment, "id"));
            item.addProperty("prod_id", SeedRecords.str(product, "id"));
            item.addProperty("prod_name", SeedRecords.str(product, "name"));
            item.addProperty("term_id", SeedRecords.str(term, "term_id"));
            item.addProperty("term_no", String.valueOf(SeedRecords.intOf(term, "term_no")));
            item.addProperty("open_number", SeedRecords.str(term, "open_number"));
            item.addProperty("buy_count", String.valueOf(boughtCount(userid, SeedRecords.str(term, "term_id"))));
            item.addProperty("end_time", SeedRecords.str(term, "end_time"));
            item.addProperty("content", SeedRecords.str(comment, "content"));
            item.addProperty("time", SeedRecords.str(comment, "time"));
            JsonArray images = SeedRecords.arrayOf(comment, "images");
            item.add("pictures", SeedRecords.imageField(images, "pic"));
            item.add("thb_pictures", SeedRecords.imageField(images, "thbpic"));
            array.add(item);
        }
        return array;
    }

    /**
     * oneyuancmtlist(page)：所有人的晒单(已发布的)，最新在前，每条带晒单人 userid/nickname/headimage(OneShoppingCommentBean)
     */
    synchronized JsonElement oneYuanCmtList(ApiRequest request) throws ApiException {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject comment : comments) {
            if (SeedRecords.intOf(comment, "status") == 1) {
                list.add(comment);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return SeedRecords.str(b, "time").compareTo(SeedRecords.str(a, "time"));
            }
        });
        JsonArray array = new JsonArray();
        for (JsonObject comment : SeedRecords.page(list, request.intParam("page", 0))) {
            String userid = SeedRecords.str(comment, "userid");
            JsonObject term = SeedRecords.find(terms, "term_id", SeedRecords.str(comment, "term_id"));
            JsonObject product = SeedRecords.find(products, "id", SeedRecords.str(comment, "prod_id"));
            JsonObject item = SeedRecords.author(store, userid);
            item.remove("level_pic");
            item.remove("medal_pic");
            item.addProperty("prod_id", SeedRecords.str(product, "id"));
            item.addProperty("prod_name", SeedRecords.str(product, "name"));
            item.addProperty("term_id", SeedRecords.str(term, "term_id"));
            item.addProperty("term_no", String.valueOf(SeedRecords.intOf(term, "term_no")));
            item.addProperty("open_number", SeedRecords.str(term, "open_number"));
            item.addProperty("buy_count", String.valueOf(boughtCount(userid, SeedRecords.str(term, "term_id"))));
            item.addProperty("end_time", SeedRecords.str(term, "end_time"));
            item.addProperty("content", SeedRecords.str(comment, "content"));
            item.addProperty("time", SeedRecords.str(comment, "time"));
            JsonArray images = SeedRecords.arrayOf(comment, "images");
            item.add("pictures", SeedRecords.imageField(images, "pic"));
            item.add("thb_pictures", SeedRecords.imageField(images, "thbpic"));
            array.add(item);
        }
        return array;
    }

    /**
     * oneyuancmtsubmit(userid, prod_id, term_id, content, images)：中奖用户给该期晒单，每期一次。
     * 带图片时等图片上传完(bbsforumpublish type 6：bbsforumid=期id, replyid=晒单id)才显示。
     * 应答 {"id","add_jifen","add_empiric"}
     */
    synchronized JsonElement oneYuanCmtSubmit(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        JsonObject term = term(request.required("term_id"));
        if (!request.required("prod_id").equals(SeedRecords.str(term, "prod_id"))) {
            throw SeedRecords.bad("该期不属于这个商品");
        }
        if (SeedRecords.intOf(term, "status") != TERM_FINISHED || !userid.equals(SeedRecords.str(term, "winner"))) {
            throw SeedRecords.bad("只有中奖用户才能晒单");
        }
        if (commentOf(userid, SeedRecords.str(term, "term_id")) != null) {
            throw SeedRecords.conflict("这一期已经晒过单了");
        }
        String content = SeedRecords.text(request, "content");
        JsonArray images = SeedRecords.images(request, "images");
        if ((content == null || content.isEmpty()) && images.size() == 0) {
            throw SeedRecords.bad("请输入晒单内容");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("id", String.valueOf(nextCommentId++));
        comment.addProperty("userid", userid);
        comment.addProperty("prod_id", SeedRecords.str(term, "prod_id"));
        comment.addProperty("term_id", SeedRecords.str(term, "term_id"));
        comment.addProperty("content", content == null ? "" : content);
        comment.add("images", images);
        comment.addProperty("time", SeedRecords.now());
        comment.addProperty("status", images.size() > 0 ? 0 : 1);
        JsonObject reward = SeedRecords.reward(store, userid, COMMENT_JIFEN, COMMENT_EMPIRIC);
        comment.add("add_jifen", reward.get("add_jifen"));
        comment.add("add_empiric", reward.get("add_empiric"));
        comments.add(comment);
        JsonObject answer = new JsonObject();
        answer.addProperty("id", comment.get("id").getAsString());
        answer.add("add_jifen", reward.get("add_jifen"));
        answer.add("add_empiric", reward.get("add_empiric"));
        return answer;
    }

    /**
     * 晒单的图片上传完成(bbsforumpublish type 6：bbsforumid=期id, replyid=晒单id)：晒单显示出来
     */
    synchronized JsonObject publishComment(String termId, String commentId, String userid) throws ApiException {
        JsonObject comment = SeedRecords.find(comments, "id", commentId);
        if (comment == null || !SeedRecords.str(comment, "term_id").equals(termId)) {
            throw SeedRecords.bad("晒单不存在");
        }
        if (userid != null && !userid.equals(SeedRecords.str(comment, "userid"))) {
            throw SeedRecords.bad("不是您的晒单");
        }
        comment.addProperty("status", 1);
        return comment;
    }

    private JsonObject commentOf(String userid, String termId) {
        for (JsonObject comment : comments) {
            if (userid.equals(SeedRecords.str(comment, "userid")) && termId.equals(SeedRecords.str(comment, "term_id"))) {
                return comment;
            }
        }
        return null;
    }

    // ---------------- 余额 ----------------

    /**
     * mybalance(userid, type)：type 1 为账户余额。应答 {"money"}
     */
    JsonElement myBalance(ApiRequest request) throws ApiException {
        String userid = SeedRecords.requireUser(store, request, "userid").get("id").getAsString();
        int type = request.intParam("type", 1);
        if (type != 1) {
            throw SeedRecords.bad("不支持的类型: " + type);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("money", SeedRecords.balance(store, userid));
        return answer;
    }

    // ---------------- 查找 ----------------

    private JsonObject product(String id) throws ApiException {
        JsonObject product = SeedRecords.find(products, "id", id);
        if (product == null) {
            throw SeedRecords.bad("商品不存在");
        }
        return product;
    }

    private JsonObject term(String termId) throws ApiException {
        JsonObject term = SeedRecords.find(terms, "term_id", termId);
        if (term == null) {
            throw SeedRecords.bad("该期不存在");
        }
        return term;
    }

    /** 商品最新的一期(期号最大) */
    private JsonObject latestTerm(JsonObject product) {
        JsonObject latest = null;
        for (JsonObject term : terms) {
            if (SeedRecords.str(product, "id").equals(SeedRecords.str(term, "prod_id"))
                    && (latest == null || SeedRecords.intOf(term, "term_no") > SeedRecords.intOf(latest, "term_no"))) {
                latest = term;
            }
        }
        return latest;
    }

    private JsonObject openTerm(String termId) throws ApiException {
        JsonObject term = term(termId);
        if (SeedRecords.intOf(term, "status") != TERM_OPEN) {
            throw SeedRecords.conflict("该期已结束");
        }
        return term;
    }
}
