// Stand-in for the real broker behind the trade server: areas and branches, accounts with their
// trade, communication and fund passwords, holder codes per market, cash per currency, holdings,
// orders and fills, cash flows, subscription numbers, banks, open-end funds and share-transfer
// intentions, loaded from stubs/data/trade.txt and then held in memory. Every request of
// the trade protocol reads or changes that state (Trade does the framing); the columns answered are
// the ones trade/TradeView.java, trade/Fund/* and trade/QuoteTransfer/* read.
package standin;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import standin.Trade.Answer;
import standin.Trade.Request;

/**
 * All state lives in memory: nothing in this class writes a request's changes back to trade.txt.
 */
final class Broker {

	static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HHmmss");

	/** Market (exchange) codes the program sends, and the names it knows them by. */
	static String marketName(int m) {
		switch (m) {
		case 1:
			return "沪A";
		case 2:
			return "深A";
		case 3:
			return "沪B";
		case 4:
			return "深B";
		case 12:
			return "三板A";
		// Any other code, 0 included, gives an empty name.
		default:
			return "";
		}
	}

	static String currencyName(int c) {
		// An unknown currency code is shown as its number, e.g. 5 gives "5".
		return c == 0 ? "人民币" : c == 1 ? "美元" : c == 2 ? "港币" : String.valueOf(c);
	}

	/**
	 * One fund account and all it owns; the requests change these lists in place.
	 */
	static final class Account {
		String branch, id, customer, name, tradePw, commPw, fundPw, token, notice;
		final Map<Integer, String> holders = new LinkedHashMap<Integer, String>();
		final Map<Integer, Cash> cash = new LinkedHashMap<Integer, Cash>();
		final List<Holding> holdings = new ArrayList<Holding>();
		final List<Bank> banks = new ArrayList<Bank>();
		final List<Order> orders = new ArrayList<Order>();
		final List<Fill> fills = new ArrayList<Fill>();
		final List<Flow> flows = new ArrayList<Flow>();
		final List<String[]> allots = new ArrayList<String[]>();
		final List<Transfer> transfers = new ArrayList<Transfer>();
		final List<Sub> subs = new ArrayList<Sub>();
		final List<FundHolding> funds = new ArrayList<FundHolding>();
		final List<FundOrder> fundOrders = new ArrayList<FundOrder>();
		/** Open-end fund business: risk tolerance (1-5), ID number, fund companies with an account. */
		int risk = 3;
		String idNo = "";
		final List<String> fundCompanies = new ArrayList<String>();

		/**
		 * Creates a zero entry on first use, so merely asking for a currency adds a row to the
		 * code-20 funds answer.
		 */
		Cash cash(int currency) {
			Cash c = cash.get(currency);
			if (c == null) {
				c = new Cash();
				cash.put(currency, c);
			}
			return c;
		}

		/**
		 * Null when not held; Broker.holding(Account, Order) adds an empty one instead.
		 */
		Holding holding(String code, int market) {
			for (Holding h : holdings) {
				if (h.code.equals(code) && h.market == market) {
					return h;
				}
			}
			return null;
		}
	}

	/** Money in fen (0.01). */
	static final class Cash {
		/**
		 * frozen is part of balance: available() is what new orders and transfers may use.
		 */
		long balance, frozen;

		long available() {
			return balance - frozen;
		}
	}

	static final class Holding {
		String code;
		int market;
		long shares, frozen;
		/**
		 * E.g. 12.34 yuan is 123400.
		 */
		int cost; // price x10000

		long available() {
			return shares - frozen;
		}
	}

	static final class Bank {
		String id, name, account, pw;
		int currency, inRule, outRule;
		long balance; // fen
	}

	static final class Order {
		int no;
		String date, time, code, name, holder, status;
		String side; // as listed: 买入, 卖出, 行权, 定价买入 ...
		String appoint; // a share-transfer quote's appointment number
		int market, price; // price x10000
		boolean buy;
		long qty, filled;
		/**
		 * Kept on the order so unfreeze releases exactly what freeze took.
		 */
		long frozenCash; // fen, for an open buy
	}

	static final class Fill {
		int no, order;
		String date, time, code, name, holder, side;
		boolean buy;
		int price;
		long qty;
	}

	static final class Flow {
		String date, time, business, code;
		int currency;
		long amount, balance; // fen; balance after it
	}

	static final class Transfer {
		int no;
		String date, time;
		Bank bank;
		boolean in; // bank to securities
		long amount;
	}

	/** A further fund account of the same customer (资金管理). */
	static final class Sub {
		String id, name;
		final Cash cash = new Cash();
	}

	static final class Fund {
		String code, company, name, state;
		int nav; // x10000
		int risk;
	}

	static final class FundHolding {
		Fund fund;
		/**
		 * Read with fen() and shown with money(): "1000.50" shares is 100050.
		 */
		long shares, frozen; // hundredths of a share
		int dividend; // 0 红利再投, 1 现金分红
	}

	static final class FundOrder {
		int no;
		String date, business, status;
		Fund fund, target;
		long amount; // fen for 认购/申购, hundredths of a share otherwise
	}

	/** A share-transfer (股份报价转让) quote: someone's intention or fixed-price order. */
	static final class Intent {
		String side, code, seat, appoint;
		int price;
		long qty;
		Account owner; // null: another member's
		Order order;
	}

	/** A security the trade server can price: from the quote data or from trade.txt. */
	static final class Sec {
		String code, name;
		/**
		 * All prices x10000; tick is the price step in the same unit.
		 */
		int market, decimal, preClose, last, buy1, sell1, tick;
		long volume;
		boolean warrant;
		String underlying = ""; // a warrant's: the stock, strike price and shares per warrant
		int strike, ratio = 1;
		Market.Security quote; // the quote data's, for its order book
	}

	private final List<String[]> areas = new ArrayList<String[]>();
	private final List<String[]> branches = new ArrayList<String[]>();
	private final List<Account> accounts = new ArrayList<Account>();
	private final List<Sec> extra = new ArrayList<Sec>();
	private final List<String[]> companies = new ArrayList<String[]>();
	private final List<Fund> funds = new ArrayList<Fund>();
	private final List<Intent> intents = new ArrayList<Intent>();
	/**
	 * The seat of every quote this broker posts, unless trade.txt sets another.
	 */
	private String seat = "000000";
	private int nextFundOrder = 7001, nextAppoint = 301;
	private final Map<String, Account> sessions = new LinkedHashMap<String, Account>();
	private final Market market;
	private final LocalDate today;
	private final Random random = new Random();
	/**
	 * Rows per page of a paged answer, unless trade.txt sets pagesize.
	 */
	private int pageSize = 4;
	/**
	 * True only while trade.txt is read: flow() then records without changing balances.
	 */
	private boolean loading = true;
	private int nextOrder = 1001, nextFill = 5001, nextTransfer = 9001, nextSession = 1;

	private Broker(Market market, LocalDate today) {
		this.market = market;
		this.today = today;
	}

	static Broker load(File f, Market market) throws IOException {
		// today is fixed at load for trade.txt's "today" dates; requests take the date afresh
		// through today().
		Broker b = new Broker(market, LocalDate.now());
		int n = 0;
		for (String line : StandIn.lines(f)) {
			n++;
			// The -1 keeps trailing empty fields, so a line ending in | still has its last column.
			String[] v = line.split("\\|", -1);
			for (int i = 0; i < v.length; i++) {
				v[i] = v[i].trim();
			}
			try {
				b.record(v);
			} catch (RuntimeException e) {
				// A bad number or date, an unknown account or record kind throws; this names the
				// line, counted over what StandIn.lines gives.
				throw new IOException(f + ": data line " + n + ": " + e, e);
			}
		}
		// The cash lines are today's balances: the balance after each earlier flow is worked back
		// from them.
		for (Account a : b.accounts) {
			// Dates and times are fixed-width digits, so string order is time order.
			Collections.sort(a.flows, (x, y) -> (x.date + x.time).compareTo(y.date + y.time));
			Map<Integer, Long> after = new LinkedHashMap<Integer, Long>();
			// From the newest flow back: with 1000.00 in cash and a last flow of +200.00, that
			// flow's balance is 1000.00 and the one before ends at 800.00.
			for (int i = a.flows.size() - 1; i >= 0; i--) {
				Flow fl = a.flows.get(i);
				Long bal = after.get(fl.currency);
				fl.balance = bal == null ? a.cash(fl.currency).balance : bal;
				after.put(fl.currency, fl.balance - fl.amount);
			}
		}
		b.loading = false;
		return b;
	}

	/**
	 * v[0] names the record kind. A record that names an account needs that account's line earlier
	 * in the file, since account() throws otherwise.
	 */
	private void record(String[] v) {
		String kind = v[0];
		if (kind.equals("set")) {
			if (v[1].equals("pagesize")) {
				pageSize = Integer.parseInt(v[2]);
			} else if (v[1].equals("seat")) {
				seat = v[2];
			}
		} else if (kind.equals("area")) {
			areas.add(new String[] { v[1], v[2] });
		} else if (kind.equals("branch")) {
			branches.add(new String[] { v[1], v[2], v[3] });
		} else if (kind.equals("account")) {
			Account a = new Account();
			a.branch = v[1];
			a.id = v[2];
			a.customer = v[3];
			a.name = v[4];
			a.tradePw = v[5];
			a.commPw = v[6];
			a.fundPw = v[7];
			a.token = v[8];
			// The notice column may be left off.
			a.notice = v.length > 9 ? v[9] : "";
			accounts.add(a);
		} else if (kind.equals("holder")) {
			account(v[1]).holders.put(Integer.parseInt(v[2]), v[3]);
		} else if (kind.equals("cash")) {
			// Sets rather than adds: a second cash line for the same currency replaces the first.
			account(v[1]).cash(Integer.parseInt(v[2])).balance = fen(v[3]);
		} else if (kind.equals("holding")) {
			Holding h = new Holding();
			h.code = v[2];
			h.market = Integer.parseInt(v[3]);
			h.shares = Long.parseLong(v[4]);
			h.cost = Market.price(v[5]);
			account(v[1]).holdings.add(h);
		} else if (kind.equals("security")) {
			Sec s = new Sec();
			s.code = v[1];
			s.market = Integer.parseInt(v[2]);
			s.name = v[3];
			// The more precise of the two prices decides the decimals: "9.8" and "10.05" give 2,
			// so a tick of 100 (0.01).
			s.decimal = Math.max(decimals(v[4]), decimals(v[5]));
			s.preClose = Market.price(v[4]);
			s.last = Market.price(v[5]);
			s.tick = tick(s.decimal);
			s.buy1 = s.last;
			// With no order book, buy1 is the last price and sell1 one tick above.
			s.sell1 = s.last + s.tick;
			s.volume = 0;
			s.warrant = v[6].equals("warrant");
			if (s.warrant) {
				s.underlying = v[7];
				s.strike = Market.price(v[8]);
				s.ratio = Integer.parseInt(v[9]);
			}
			extra.add(s);
		} else if (kind.equals("order")) {
			Account a = account(v[1]);
			// The code must name a security known by then, from an earlier security line or the
			// quote data.
			Sec s = security(v[4]);
			Order o = new Order();
			o.no = nextOrder++;
			o.date = date(v[2]);
			o.time = v[3];
			o.code = v[4];
			o.name = s.name;
			o.market = s.market;
			o.holder = a.holders.get(s.market);
			// Only 买入 is a buy; every other side counts as a sell.
			o.buy = v[5].equals("买入");
			o.side = v[5];
			o.price = Market.price(v[6]);
			o.qty = Long.parseLong(v[7]);
			o.filled = Long.parseLong(v[8]);
			o.status = v[9];
			a.orders.add(o);
			// The filled part becomes a fill and a flow at the order price; while loading, the
			// flow leaves the cash line's balance alone.
			if (o.filled > 0) {
				Fill fl = fill(o, o.price, o.filled, o.date, o.time);
				a.fills.add(fl);
				flow(a, o.date, o.time, o.buy ? "证券买入" : "证券卖出", o.code, 0,
						(o.buy ? -1 : 1) * amount(o.price, o.filled));
			}
			// Only an open order freezes, and only its unfilled rest.
			if (o.status.equals("已报")) {
				freeze(a, o);
			}
		} else if (kind.equals("flow")) {
			Account a = account(v[1]);
			// Flow lines carry no time: they are booked at 09:00:00.
			flow(a, date(v[2]), "090000", v[4], "", Integer.parseInt(v[3]), fen(v[5]));
		} else if (kind.equals("allot")) {
			account(v[1]).allots.add(new String[] { date(v[2]), v[3], v[4], v[5], v[6] });
		} else if (kind.equals("bank")) {
			Bank k = new Bank();
			k.id = v[2];
			k.name = v[3];
			k.account = v[4];
			k.currency = Integer.parseInt(v[5]);
			k.pw = v[6];
			k.inRule = Integer.parseInt(v[7]);
			k.outRule = Integer.parseInt(v[8]);
			k.balance = fen(v[9]);
			account(v[1]).banks.add(k);
		} else if (kind.equals("subaccount")) {
			Sub u = new Sub();
			u.id = v[2];
			u.name = v[3];
			u.cash.balance = fen(v[4]);
			account(v[1]).subs.add(u);
		} else if (kind.equals("investor")) {
			Account a = account(v[1]);
			a.risk = Integer.parseInt(v[2]);
			a.idNo = v[3];
			for (String c : v[4].split(",")) {
				if (c.trim().length() > 0) {
					a.fundCompanies.add(c.trim());
				}
			}
		} else if (kind.equals("fundco")) {
			companies.add(new String[] { v[1], v[2] });
		} else if (kind.equals("fund")) {
			Fund fd = new Fund();
			fd.code = v[1];
			fd.company = v[2];
			fd.name = v[3];
			fd.nav = Market.price(v[4]);
			fd.state = v[5];
			fd.risk = Integer.parseInt(v[6]);
			funds.add(fd);
		} else if (kind.equals("fundhold")) {
			FundHolding h = new FundHolding();
			h.fund = fund(v[2]);
			// Fund shares are read in hundredths, like fen.
			h.shares = fen(v[3]);
			h.dividend = v[4].equals("现金分红") ? 1 : 0;
			account(v[1]).funds.add(h);
		} else if (kind.equals("fundorder")) {
			FundOrder o = new FundOrder();
			o.no = nextFundOrder++;
			o.date = date(v[2]);
			o.fund = fund(v[3]);
			o.business = v[4];
			o.amount = fen(v[5]);
			o.status = v[6];
			account(v[1]).fundOrders.add(o);
		} else if (kind.equals("intent")) {
			// Quotes from trade.txt have no owner, so every account may trade against them.
			Intent t = new Intent();
			t.side = v[1];
			t.code = v[2];
			t.price = Market.price(v[3]);
			t.qty = Long.parseLong(v[4]);
			t.seat = v[5];
			t.appoint = v[6];
			intents.add(t);
		} else {
			throw new IllegalArgumentException("unknown record " + kind);
		}
	}

	// ---------------------------------------------------------------- requests

	/** The answer to one request; changes the state as the request says. */
	Answer answer(Request r) {
		String c = r.code;
		// These three need no session: they come before login.
		if (c.equals("98")) {
			return areas();
		} else if (c.equals("99")) {
			return branches(r.f(0));
		} else if (c.equals("07")) {
			return login(r);
		}
		Account a = sessions.get(r.session);
		if (a == null) {
			return Answer.fail("您尚未登录或登录已超时，请重新登录");
		}
		// Every request names the account as at login and, but for the password changes and the
		// bank transfer, carries the trade password.
		if (c.equals("08")) {
			return changeTradePassword(a, r);
		} else if (c.equals("15")) {
			return changeOtherPassword(a, r);
		} else if (c.equals("13")) {
			return bankTransfer(a, r);
		}
		if (!a.tradePw.equals(r.f(2))) {
			return Answer.fail("交易密码错误");
		}
		if (c.equals("31") || c.equals("32")) {
			return canBuySell(a, r.f(3), c.equals("31"));
		} else if (c.equals("01")) {
			return order(a, r);
		} else if (c.equals("21")) {
			return cancelList(a, r);
		} else if (c.equals("02")) {
			return cancel(a, r.f(1), r.f(3));
		} else if (c.equals("19")) {
			return cancelAll(a, r.f(1));
		} else if (c.equals("05")) {
			return orderQuery(a, r);
		} else if (c.equals("06")) {
			return fillQuery(a, r);
		} else if (c.equals("11")) {
			return flowQuery(a, r);
		} else if (c.equals("09")) {
			return allotQuery(a, r);
		} else if (c.equals("20")) {
			return funds(a);
		} else if (c.equals("03")) {
			return holdings(a, r.page);
		} else if (c.equals("12")) {
			return banks(a);
		} else if (c.equals("33")) {
			return bankFlow(a, r);
		} else if (c.equals("49")) {
			return fundAccounts(a);
		} else if (c.equals("50")) {
			return moveCash(a, r);
		} else if (c.equals("51")) {
			return sweep(a);
		} else if (c.equals("41")) {
			return fundCompanies(r.page);
		} else if (c.equals("42")) {
			return fundProducts(r);
		} else if (c.equals("43")) {
			return fundOrder(a, r);
		} else if (c.equals("44")) {
			return fundCancel(a, r.f(5));
		} else if (c.equals("45")) {
			return fundHoldings(a, r.page);
		} else if (c.equals("46")) {
			return fundOrders(a, r);
		} else if (c.equals("47")) {
			return fundDeals(a, r);
		} else if (c.equals("48")) {
			return fundDividend(a, r);
		} else if (c.equals("18")) {
			return intents(r.page);
		}
		return Answer.fail("不支持的业务：" + c);
	}

	private Answer areas() {
		List<String[]> t = table("地区名称", "地区代码");
		for (String[] a : areas) {
			t.add(new String[] { a[1], a[0] });
		}
		return Answer.table(t);
	}

	private Answer branches(String area) {
		List<String[]> t = table("营业部名称", "营业部代码");
		for (String[] b : branches) {
			if (b[0].equals(area)) {
				t.add(new String[] { b[2], b[1] });
			}
		}
		// The head row alone means the area has no branch.
		return t.size() > 1 ? Answer.table(t) : Answer.fail("该地区暂无营业部");
	}

	/**
	 * Code 07: ex, account (a fund account for ex 0, else the holder code of that market), trade
	 * password, login type (4 communication password, 3 token, 0 none) and
	 * that second password. The account must belong to the branch the program chose (its ClientId).
	 */
	private Answer login(Request r) {
		Account a = byUser(r.f(0), r.f(1));
		if (a == null) {
			return Answer.fail("账号不存在，请检查账号类型和账号");
		}
		// clientId names the branch the program chose; its code, b[1], must match the account's.
		String[] branch = branch(r.clientId);
		if (branch == null) {
			return Answer.fail("请先选择营业部");
		}
		if (!a.branch.equals(branch[1])) {
			return Answer.fail("该账号不属于" + branch[2]);
		}
		if (!a.tradePw.equals(r.f(2))) {
			return Answer.fail("交易密码错误");
		}
		String type = r.f(3), second = r.f(4);
		// Any other login type needs no second password.
		if (type.equals("4")) {
			if (!second.equals(a.commPw)) {
				return Answer.fail(second.length() == 0 ? "请输入通讯密码" : "通讯密码错误");
			}
		} else if (type.equals("3")) {
			if (!second.equals(a.token)) {
				return Answer.fail("动态令牌错误");
			}
		}
		// A counter in 8 hex digits, then 8 of a random int, so keys never repeat within a run.
		// Nothing here drops a session: a second login adds a key for the same account.
		String session = String.format("%08X%08X", nextSession++, random.nextInt());
		sessions.put(session, a);
		List<String> head = new ArrayList<String>();
		List<String> row = new ArrayList<String>();
		head.add("资金账号");
		row.add(a.id);
		// One column per holder code, in the order trade.txt listed them.
		for (Map.Entry<Integer, String> e : a.holders.entrySet()) {
			head.add(marketName(e.getKey()));
			row.add(e.getValue());
		}
		String[][] more = { { "股东名称", a.name }, { "客户号", a.customer }, { "营业部内码", a.branch },
				{ "弹出公告", a.notice }, { "功能入口", "" } };
		for (String[] m : more) {
			head.add(m[0]);
			row.add(m[1]);
		}
		List<String[]> t = new ArrayList<String[]>();
		t.add(head.toArray(new String[0]));
		t.add(row.toArray(new String[0]));
		Answer ans = Answer.table(t);
		ans.session = session;
		return ans;
	}

	/** Code 08: the trade password; the password field carries the old one. */
	private Answer changeTradePassword(Account a, Request r) {
		// Field 2 holds the old password and field 3 the new one.
		if (!a.tradePw.equals(r.f(2))) {
			return Answer.fail("原交易密码错误");
		}
		a.tradePw = r.f(3);
		return Answer.ok("交易密码修改成功");
	}

	/** Code 15: type 2 the communication password, 1 the fund password. */
	private Answer changeOtherPassword(Account a, Request r) {
		// Any type but "2" changes the fund password.
		boolean comm = r.f(4).equals("2");
		String old = comm ? a.commPw : a.fundPw;
		if (!old.equals(r.f(2))) {
			return Answer.fail(comm ? "原通讯密码错误" : "原资金密码错误");
		}
		if (comm) {
			a.commPw = r.f(3);
		} else {
			a.fundPw = r.f(3);
		}
		return Answer.ok(comm ? "通讯密码修改成功" : "资金密码修改成功");
	}

	/** Codes 31 and 32: the security, its quote and five levels, and how much can be bought or sold. */
	private Answer canBuySell(Account a, String code, boolean buy) {
		Sec s = security(code);
		if (s == null) {
			return Answer.fail("证券代码" + code + "不存在");
		}
		if (!a.holders.containsKey(s.market)) {
			return Answer.fail("您没有" + marketName(s.market) + "股东账号");
		}
		List<String> k = new ArrayList<String>();
		List<String> v = new ArrayList<String>();
		put(k, v, "股票名称", s.name);
		put(k, v, "市场类别", marketName(s.market));
		put(k, v, "市场代码", String.valueOf(s.market));
		put(k, v, "最近价格", price(s, s.last));
		put(k, v, "当前价", price(s, s.last));
		put(k, v, "昨收盘", price(s, s.preClose));
		put(k, v, "涨幅", percent(s.last - s.preClose, s.preClose));
		put(k, v, "涨停", price(s, limit(s, true)));
		put(k, v, "跌停", price(s, limit(s, false)));
		for (int i = 1; i <= 5; i++) {
			// With an order book the levels come from it; otherwise they step one tick away from
			// sell1 and buy1, the buy side never below 0.
			put(k, v, "卖" + i + "价", price(s, s.quote != null ? s.quote.sell(i) : s.sell1 + (i - 1) * s.tick));
			put(k, v, "卖" + i + "量", String.valueOf(s.quote != null ? s.quote.bookVol(false, i) : level(s, i)));
		}
		for (int i = 1; i <= 5; i++) {
			put(k, v, "买" + i + "价", price(s, s.quote != null ? s.quote.buy(i) : Math.max(0, s.buy1 - (i - 1) * s.tick)));
			put(k, v, "买" + i + "量", String.valueOf(s.quote != null ? s.quote.bookVol(true, i) : level(s, 5 + i)));
		}
		if (buy) {
			// Whole lots the available RMB buys at sell1: 10000.00 yuan (1000000 fen) at 12.34
			// (123400) gives 1000000 x 100 / 123400 = 810 shares, 8 lots, 800.
			long lots = s.sell1 <= 0 ? 0 : a.cash(0).available() * 100L / s.sell1 / 100;
			put(k, v, "可买数量", String.valueOf(lots * 100));
		} else {
			Holding h = a.holding(s.code, s.market);
			put(k, v, "可用股数", String.valueOf(h == null ? 0 : h.available()));
		}
		List<String[]> t = new ArrayList<String[]>();
		t.add(k.toArray(new String[0]));
		t.add(v.toArray(new String[0]));
		return Answer.table(t);
	}

	/**
	 * Code 01: ex (market), holder code, password, code, side ("0" buy, "1" sell), shares, price,
	 * order type (0 limit, else the best price), seat, appointment number. A buy freezes its cash
	 * and a sell its shares; an order at or through the best opposite price fills at once.
	 */
	private Answer order(Account a, Request r) {
		// Text that is no number gives 0, for which no account has a holder code.
		int mkt = number(r.f(0));
		String holder = r.f(1), side = r.f(4);
		if (!holder.equals(a.holders.get(mkt))) {
			return Answer.fail("股东代码" + holder + "不是本账户的" + marketName(mkt) + "股东账号");
		}
		Sec s = security(r.f(3));
		if (s == null || s.market != mkt) {
			return Answer.fail("证券代码" + r.f(3) + "不存在");
		}
		long qty = number(r.f(5));
		if (qty <= 0) {
			return Answer.fail("委托数量不正确");
		}
		// Exercise goes before the side and price checks below.
		if (side.equals("2")) {
			return exercise(a, s, holder, qty);
		}
		// S0/S1 定价, S2/S3 意向, S4/S5 成交确认 buy and sell: share transfer (股份报价转让) only.
		int qt = side.matches("S[0-5]") ? side.charAt(1) - '0' : -1;
		if (!side.equals("0") && !side.equals("1") && qt < 0) {
			return Answer.fail("不支持的买卖方向：" + side);
		}
		// Share-transfer sides and market 12 go together: either without the other is refused.
		if (qt >= 0 != (mkt == 12)) {
			return Answer.fail(qt >= 0 ? "只有三板股份可以报价转让" : "三板股份请用股份报价转让委托");
		}
		// For "1", qt is -1 and -1 % 2 is -1 in Java, so it is a sell.
		boolean buy = side.equals("0") || qt % 2 == 0;
		// Only buys must be whole lots; a sell may be any number of shares.
		if (buy && qty % 100 != 0) {
			return Answer.fail("买入数量必须是100股的整数倍");
		}
		if (qt >= 0) {
			return transfer(a, s, holder, qt, qty, r.f(6), r.f(8), r.f(9));
		}
		int price;
		if (number(r.f(7)) == 0) {
			try {
				price = Market.price(r.f(6));
			} catch (RuntimeException e) {
				return Answer.fail("委托价格不正确");
			}
			if (price <= 0 || price > limit(s, true) || price < limit(s, false)) {
				return Answer.fail("委托价格超出涨跌停限制（" + price(s, limit(s, false)) + "－" + price(s, limit(s, true)) + "）");
			}
		} else {
			// Priced at the day's limit, so it freezes the most the order could cost.
			price = buy ? limit(s, true) : limit(s, false); // a market order takes the best prices there are
		}
		Order o = new Order();
		o.code = s.code;
		o.name = s.name;
		o.market = mkt;
		o.holder = holder;
		o.buy = buy;
		o.side = buy ? "买入" : "卖出";
		o.price = price;
		o.qty = qty;
		// Checked before an order number is taken, so a refused order uses none.
		Answer refused = afford(a, o);
		if (refused != null) {
			return refused;
		}
		o.no = nextOrder++;
		o.date = today();
		o.time = now();
		o.status = "已报";
		a.orders.add(o);
		// Frozen first because execute begins by unfreezing.
		freeze(a, o);
		// It fills whole at once at the best opposite price, not its own: a buy at 10.50 with
		// sell1 at 10.20 fills at 10.20. Otherwise it stays open and frozen.
		if (buy ? price >= s.sell1 : price <= s.buy1) {
			execute(a, o, buy ? s.sell1 : s.buy1);
		}
		return Answer.ok("委托已提交，合同号：" + o.no + "（" + o.status + "）");
	}

	/** Whether the account has the cash for a buy or the shares for a sell; null if so. */
	private Answer afford(Account a, Order o) {
		long qty = o.qty;
		if (o.buy) {
			long need = amount(o.price, qty);
			// Only RMB (currency 0) pays for a buy, whatever the market.
			if (a.cash(0).available() < need) {
				return Answer.fail("可用资金不足，可用" + money(a.cash(0).available()) + "元，需要" + money(need) + "元");
			}
		} else {
			Holding h = a.holding(o.code, o.market);
			long have = h == null ? 0 : h.available();
			if (have < qty) {
				return Answer.fail("可用股份不足，可卖" + have + "股");
			}
		}
		return null;
	}

	/**
	 * Side "2": exercises warrants at the strike the stand-in holds for them: the warrants go, the
	 * strike times the shares is paid and the underlying shares come in.
	 */
	private Answer exercise(Account a, Sec w, String holder, long qty) {
		if (!w.warrant) {
			return Answer.fail(w.name + "不是权证，不能行权");
		}
		Holding h = a.holding(w.code, w.market);
		long have = h == null ? 0 : h.available();
		if (have < qty) {
			return Answer.fail("可行权数量不足，可行权" + have + "份");
		}
		Sec u = security(w.underlying);
		// The payment is strike x warrants x ratio: 1000 warrants at ratio 1 and strike 5.0000 pay
		// 5000.00 yuan.
		long shares = qty * w.ratio;
		long pay = amount(w.strike, shares);
		if (a.cash(0).available() < pay) {
			return Answer.fail("可用资金不足，行权需要" + money(pay) + "元");
		}
		Order o = new Order();
		o.no = nextOrder++;
		o.date = today();
		o.time = now();
		o.code = w.code;
		o.name = w.name;
		o.market = w.market;
		o.holder = holder;
		o.side = "行权";
		o.price = w.strike;
		o.qty = qty;
		o.filled = qty;
		o.status = "已成";
		a.orders.add(o);
		// Taken straight off the shares, not through freeze: the order is filled on the spot.
		h.shares -= qty;
		Holding to = a.holding(u.code, u.market);
		if (to == null) {
			to = new Holding();
			to.code = u.code;
			to.market = u.market;
			a.holdings.add(to);
		}
		// Weighted average cost: 1000 shares at 5.0000 and 500 at 4.0000 give 70000000 / 1500 =
		// 46666 (4.6666), truncated.
		to.cost = (int) ((to.cost * to.shares + (long) w.strike * shares) / (to.shares + shares));
		to.shares += shares;
		a.fills.add(fill(o, w.strike, qty, o.date, o.time));
		flow(a, o.date, o.time, "权证行权", w.code, 0, -pay);
		return Answer.ok("合同号" + o.no + "：" + w.name + "行权" + qty + "份，行权价" + price(w, w.strike) + "元，得" + u.name
				+ shares + "股，付款" + money(pay) + "元");
	}

	/**
	 * The share-transfer orders (qt = the digit of S0-S5): 意向 (2, 3) only posts an intention, 定价
	 * (0, 1) posts a firm price that fills against another member's opposite 定价 quote at that price,
	 * 成交确认 (4, 5) trades against the quote with this seat and appointment number at its price.
	 */
	private Answer transfer(Account a, Sec s, String holder, int qt, long qty, String priceText, String seatNo,
			String appoint) {
		boolean buy = qt % 2 == 0;
		int price;
		try {
			price = Market.price(priceText);
		} catch (RuntimeException e) {
			// Unreadable price text counts as 0 and fails the price checks below.
			price = 0;
		}
		Intent match = null;
		if (qt >= 4) {
			// The last quote with this seat, appointment number and code wins; the account's own
			// quotes never match.
			for (Intent t : intents) {
				if (t.seat.equals(seatNo) && t.appoint.equals(appoint) && t.code.equals(s.code) && t.owner != a) {
					match = t;
				}
			}
			if (match == null) {
				return Answer.fail("没有对方席位" + seatNo + "、约定序号" + appoint + "的" + s.name + "报价");
			}
			if (price != match.price) {
				return Answer.fail("成交确认价格须与报价" + price(s, match.price) + "元一致");
			}
			if (qty > match.qty) {
				return Answer.fail("成交确认数量超过报价数量" + match.qty + "股");
			}
		} else if (price <= 0) {
			return Answer.fail("委托价格不正确");
		} else if (qt <= 1) {
			// 定价 fills only against another owner's opposite 定价 quote at the same price with
			// enough shares; the last such quote wins.
			for (Intent t : intents) {
				if (t.owner != a && t.code.equals(s.code) && t.price == price && t.qty >= qty
						&& t.side.equals(buy ? "定价卖出" : "定价买入")) {
					match = t;
				}
			}
		}
		// Indexed by qt.
		String[] names = { "定价买入", "定价卖出", "意向买入", "意向卖出", "成交确认买入", "成交确认卖出" };
		Order o = new Order();
		o.code = s.code;
		o.name = s.name;
		o.market = s.market;
		o.holder = holder;
		o.buy = buy;
		o.side = names[qt];
		o.price = price;
		o.qty = qty;
		// 意向 is neither checked against cash or shares nor frozen.
		if (qt <= 1 || qt >= 4) {
			Answer refused = afford(a, o);
			if (refused != null) {
				return refused;
			}
		}
		o.no = nextOrder++;
		o.date = today();
		o.time = now();
		o.status = "已报";
		a.orders.add(o);
		if (qt == 2 || qt == 3) {
			post(a, o); // an intention binds nothing
			return Answer.ok("意向委托已提交，合同号：" + o.no + "，约定序号：" + o.appoint);
		}
		freeze(a, o);
		if (match == null) {
			post(a, o);
			return Answer.ok("定价委托已提交，合同号：" + o.no + "，约定序号：" + o.appoint);
		}
		execute(a, o, match.price);
		// The matched quote shrinks by what was traded and goes once empty.
		match.qty -= qty;
		if (match.qty == 0) {
			intents.remove(match);
		}
		return Answer.ok("委托已成交，合同号：" + o.no + "，" + o.side + s.name + qty + "股，价格" + price(s, match.price) + "元");
	}

	/** Lists the account's own quote for others to see, with this member's seat. */
	private void post(Account a, Order o) {
		Intent t = new Intent();
		t.side = o.side;
		t.code = o.code;
		t.price = o.price;
		t.qty = o.qty;
		t.seat = seat;
		// Appointment numbers count up from 301 across all accounts.
		t.appoint = String.valueOf(nextAppoint++);
		t.owner = a;
		t.order = o;
		o.appoint = t.appoint;
		intents.add(t);
	}

	/** Code 21: the open orders, paged. */
	private Answer cancelList(Account a, Request r) {
		List<String[]> rows = new ArrayList<String[]>();
		boolean qt = r.f(4).equals("2"); // the share-transfer screens ask for their own orders
		for (Order o : a.orders) {
			// With "2" only market-12 orders, otherwise only the others.
			if (o.status.equals("已报") && (o.market == 12) == qt) {
				rows.add(new String[] { o.name, o.side, price(o.code, o.price),
						String.valueOf(o.qty), String.valueOf(o.no), o.code, o.holder, marketName(o.market),
						time(o.time) });
			}
		}
		if (rows.isEmpty()) {
			return Answer.fail("没有可撤销的委托");
		}
		return page(table("证券名称", "买卖标志", "委托价格", "委托数量", "委托序号", "证券代码", "股东代码", "市场名称", "委托时间"),
				rows, r.page);
	}

	/** Code 02: ex, holder, password, order number. */
	private Answer cancel(Account a, String holder, String no) {
		for (Order o : a.orders) {
			// The order must also belong to the holder code given.
			if (String.valueOf(o.no).equals(no) && o.holder.equals(holder)) {
				if (!o.status.equals("已报")) {
					return Answer.fail("委托" + no + o.status + "，不能撤单");
				}
				withdraw(a, o);
				return Answer.ok("委托" + no + "已撤单");
			}
		}
		return Answer.fail("委托" + no + "不存在");
	}

	/** Code 19: every open order of the holder code. */
	private Answer cancelAll(Account a, String holder) {
		int n = 0;
		for (Order o : a.orders) {
			if (o.status.equals("已报") && o.holder.equals(holder)) {
				withdraw(a, o);
				n++;
			}
		}
		return n == 0 ? Answer.fail("股东代码" + holder + "没有可撤销的委托") : Answer.ok("已撤销" + n + "笔委托");
	}

	/** Code 05: "", start, end, ... - the orders of the dates, paged. */
	private Answer orderQuery(Account a, Request r) {
		String[] range = range(r.f(4), r.f(5));
		if (range.length == 1) {
			return Answer.fail(range[0]);
		}
		List<String[]> rows = new ArrayList<String[]>();
		// Unlike the cancel list, without "2" every market is listed.
		boolean qt = r.f(7).equals("2");
		for (Order o : a.orders) {
			if (in(o.date, range) && (!qt || o.market == 12)) {
				rows.add(new String[] { o.date, time(o.time), o.name, o.side, price(o.code, o.price),
						String.valueOf(o.qty), String.valueOf(o.filled), o.status, String.valueOf(o.no), o.code,
						o.holder });
			}
		}
		return page(table("委托日期", "委托时间", "证券名称", "买卖标志", "委托价格", "委托数量", "成交数量", "委托状态", "委托序号", "证券代码",
				"股东代码"), rows, r.page);
	}

	/** Code 06: "", start, end, ... - the fills of the dates, paged. */
	private Answer fillQuery(Account a, Request r) {
		String[] range = range(r.f(4), r.f(5));
		if (range.length == 1) {
			return Answer.fail(range[0]);
		}
		List<String[]> rows = new ArrayList<String[]>();
		boolean qt = r.f(6).equals("2");
		for (Fill f : a.fills) {
			Sec s = security(f.code);
			if (in(f.date, range) && (!qt || s != null && s.market == 12)) {
				// A security no longer found is shown with 2 decimals.
				rows.add(new String[] { f.date, time(f.time), f.name, f.side,
						price(s == null ? 2 : s.decimal, f.price), String.valueOf(f.qty),
						money(amount(f.price, f.qty)), String.valueOf(f.no), String.valueOf(f.order), f.code,
						f.holder });
			}
		}
		return page(table("成交日期", "成交时间", "证券名称", "买卖标志", "成交价格", "成交数量", "成交金额", "成交编号", "委托序号", "证券代码",
				"股东代码"), rows, r.page);
	}

	/** Code 11: start, end, type (1 every flow, 2 the bank transfers). */
	private Answer flowQuery(Account a, Request r) {
		String[] range = range(r.f(3), r.f(4));
		if (range.length == 1) {
			return Answer.fail(range[0]);
		}
		boolean transfers = r.f(5).equals("2");
		List<String[]> rows = new ArrayList<String[]>();
		for (Flow f : a.flows) {
			// "2" keeps the bank transfers and the moves between the customer's fund accounts.
			if (in(f.date, range) && (!transfers || f.business.matches("银行转证券|证券转银行|资金内转.*|资金归集"))) {
				Sec s = f.code.length() == 0 ? null : security(f.code);
				rows.add(new String[] { f.date, f.business, money(f.amount), money(f.balance), currencyName(f.currency),
						s == null ? "" : s.name, time(f.time) });
			}
		}
		return page(table("发生日期", "业务名称", "发生金额", "资金余额", "币种", "证券名称", "发生时间"), rows, r.page);
	}

	/** Code 09: start, end - the subscription numbers of the dates. */
	private Answer allotQuery(Account a, Request r) {
		String[] range = range(r.f(3), r.f(4));
		if (range.length == 1) {
			return Answer.fail(range[0]);
		}
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] al : a.allots) {
			if (in(al[0], range)) {
				long first = Long.parseLong(al[3]);
				int n = Integer.parseInt(al[4]);
				// Last number = first + count - 1: from 100001 with 1000 numbers it is 101000.
				// al[2] is the name and al[1] the code.
				rows.add(new String[] { al[0], al[2], al[1], al[3], String.valueOf(first + n - 1), al[4] });
			}
		}
		return page(table("配号日期", "证券名称", "证券代码", "起始配号", "结束配号", "配号数量"), rows, r.page);
	}

	/** Code 20: a row per currency; the stock value counts the holdings at the last price. */
	private Answer funds(Account a) {
		List<String[]> t = table("币种", "资金余额", "可用资金", "冻结资金", "证券市值", "总资产");
		for (Map.Entry<Integer, Cash> e : a.cash.entrySet()) {
			long value = 0;
			// Holdings are valued on the RMB row only, at the last price; one whose security is
			// not found counts 0.
			if (e.getKey() == 0) {
				for (Holding h : a.holdings) {
					Sec s = security(h.code);
					value += s == null ? 0 : amount(s.last, h.shares);
				}
			}
			Cash c = e.getValue();
			// 总资产 is the balance, frozen cash included, plus the stock value.
			t.add(new String[] { currencyName(e.getKey()), money(c.balance), money(c.available()), money(c.frozen),
					money(value), money(c.balance + value) });
		}
		return Answer.table(t);
	}

	/** Code 03: the holdings, paged. */
	private Answer holdings(Account a, int page) {
		List<String[]> rows = new ArrayList<String[]>();
		for (Holding h : a.holdings) {
			// Sold-out holdings stay in the list with 0 shares and are not shown.
			if (h.shares <= 0) {
				continue;
			}
			Sec s = security(h.code);
			// Without a security the cost is used as the current price, so the profit shows 0.
			int last = s == null ? h.cost : s.last;
			int dec = s == null ? 2 : s.decimal;
			rows.add(new String[] { h.code, s == null ? h.code : s.name, String.valueOf(h.shares),
					String.valueOf(h.available()), price(dec, h.cost), price(dec, last), money(amount(last, h.shares)),
					money(amount(last, h.shares) - amount(h.cost, h.shares)), a.holders.get(h.market),
					marketName(h.market) });
		}
		return page(table("证券代码", "证券名称", "股份余额", "可用股数", "成本价", "当前价", "最新市值", "浮动盈亏", "股东代码", "交易所名称"), rows,
				page);
	}

	/** Code 12: the banks of the account with the password rules of each direction. */
	private Answer banks(Account a) {
		if (a.banks.isEmpty()) {
			return Answer.fail("您尚未开通银证转账");
		}
		List<String[]> t = table("银行代码", "银行名称", "银行账号", "币种", "转入密码", "转出密码", "密码标志", "资金账号");
		for (Bank k : a.banks) {
			t.add(new String[] { k.id, k.name, k.account, String.valueOf(k.currency), String.valueOf(k.inRule),
					String.valueOf(k.outRule), String.valueOf(Math.max(k.inRule, k.outRule)), a.id });
		}
		return Answer.table(t);
	}

	/**
	 * Code 13: ex, account, fund password, bank id, bank account, direction (1 bank to securities),
	 * bank password, amount, currency, kind. The passwords needed are the bank's rule for the
	 * direction.
	 */
	private Answer bankTransfer(Account a, Request r) {
		Bank k = bank(a, r.f(3), r.f(4));
		if (k == null) {
			return Answer.fail("银行账号不存在");
		}
		boolean in = r.f(5).equals("1");
		int rule = in ? k.inRule : k.outRule;
		// Rule 0 asks for no password, 1 the fund password, 2 the bank password, 3 both.
		if ((rule == 1 || rule == 3) && !a.fundPw.equals(r.f(2))) {
			return Answer.fail("资金密码错误");
		}
		if ((rule == 2 || rule == 3) && !k.pw.equals(r.f(6))) {
			return Answer.fail("银行密码错误");
		}
		long amount;
		try {
			amount = fen(r.f(7));
		} catch (RuntimeException e) {
			amount = 0;
		}
		if (amount <= 0) {
			return Answer.fail("转账金额不正确");
		}
		Cash c = a.cash(k.currency);
		if (in && k.balance < amount) {
			return Answer.fail("银行账户余额不足");
		}
		if (!in && c.available() < amount) {
			return Answer.fail("可取资金不足，可取" + money(c.available()) + "元");
		}
		// The bank side moves here; the securities side through flow() below.
		k.balance += in ? -amount : amount;
		Transfer t = new Transfer();
		t.no = nextTransfer++;
		t.date = today();
		t.time = now();
		t.bank = k;
		t.in = in;
		t.amount = amount;
		a.transfers.add(t);
		flow(a, t.date, t.time, in ? "银行转证券" : "证券转银行", "", k.currency, in ? amount : -amount);
		return Answer.ok((in ? "银行转证券" : "证券转银行") + money(amount) + "元成功，流水号：" + t.no);
	}

	/** Code 33: bank id, bank account, currency, start, end - the transfers with that bank. */
	private Answer bankFlow(Account a, Request r) {
		String[] range = range(r.f(6), r.f(7));
		if (range.length == 1) {
			return Answer.fail(range[0]);
		}
		List<String[]> rows = new ArrayList<String[]>();
		for (Transfer t : a.transfers) {
			// An empty bank id lists the transfers of every bank.
			if (in(t.date, range) && (r.f(3).length() == 0 || t.bank.id.equals(r.f(3)))) {
				rows.add(new String[] { t.date, time(t.time), t.bank.name, t.in ? "银行转证券" : "证券转银行", money(t.amount),
						currencyName(t.bank.currency), "成功", String.valueOf(t.no) });
			}
		}
		return page(table("转账日期", "转账时间", "银行名称", "业务类型", "转账金额", "币种", "状态", "流水号"), rows, r.page);
	}

	/** Code 49: the customer's fund accounts, the main one first, with what each can move. */
	private Answer fundAccounts(Account a) {
		List<String[]> t = table("资金账号", "账号名称", "账户类别", "可划转金额", "币种");
		t.add(new String[] { a.id, a.name, "主资金账号", money(a.cash(0).available()), "0" });
		for (Sub u : a.subs) {
			t.add(new String[] { u.id, u.name, "辅助资金账号", money(u.cash.available()), "0" });
		}
		return Answer.table(t);
	}

	/** The cash of one of the customer's fund accounts in a currency, or null if it is not his. */
	private static Cash cashOf(Account a, String id, int currency) {
		if (a.id.equals(id)) {
			return a.cash(currency);
		}
		for (Sub u : a.subs) {
			// Further accounts hold RMB only; another currency finds no cash there.
			if (u.id.equals(id) && currency == 0) {
				return u.cash;
			}
		}
		return null;
	}

	/** Code 50: out account, in account, their passwords, currency, amount. */
	private Answer moveCash(Account a, Request r) {
		int ccy = number(r.f(7));
		Cash out = cashOf(a, r.f(3), ccy), in = cashOf(a, r.f(4), ccy);
		if (out == null || in == null) {
			return Answer.fail("资金账号不属于本客户");
		}
		// The same object means the same account named twice.
		if (out == in) {
			return Answer.fail("转出和转入不能是同一资金账号");
		}
		long amount;
		try {
			amount = fen(r.f(8));
		} catch (RuntimeException e) {
			amount = 0;
		}
		if (amount <= 0) {
			return Answer.fail("转账金额不正确");
		}
		if (out.available() < amount) {
			return Answer.fail("转出账号可划转金额不足，可划转" + money(out.available()) + "元");
		}
		move(a, out, in, amount, ccy, "资金内转");
		return Answer.ok("资金转账成功：" + r.f(3) + "转入" + r.f(4) + " " + money(amount) + "元");
	}

	/** Code 51: every further account's cash of the currency goes to the main account. */
	private Answer sweep(Account a) {
		long total = 0;
		for (Sub u : a.subs) {
			long n = u.cash.available();
			if (n > 0) {
				// Only what is available moves; frozen cash stays.
				move(a, u.cash, a.cash(0), n, 0, "资金归集");
				total += n;
			}
		}
		return total == 0 ? Answer.fail("没有可归集的资金") : Answer.ok("资金归集成功，共归集" + money(total) + "元到主资金账号" + a.id);
	}

	private void move(Account a, Cash out, Cash in, long amount, int ccy, String business) {
		Cash main = a.cash(ccy);
		// Only the main account's moves are booked as flows: flow() changes its balance and the
		// other side is adjusted here, e.g. 500.00 from main to a further account is a flow of
		// -500.00 and +500.00 on that account. Between two further accounts no flow is kept.
		if (out == main || in == main) {
			flow(a, today(), now(), business, "", ccy, out == main ? -amount : amount);
			(out == main ? in : out).balance += out == main ? amount : -amount;
		} else {
			out.balance -= amount;
			in.balance += amount;
		}
	}

	/** Code 41: the fund companies, paged. */
	private Answer fundCompanies(int page) {
		List<String[]> rows = new ArrayList<String[]>();
		for (String[] c : companies) {
			rows.add(new String[] { c[1], c[0] });
		}
		return page(table("公司名称", "公司代码"), rows, page);
	}

	/** Code 42: company, kind (1 in subscription, 2 open for purchase, 4 switch targets), fund to switch from. */
	private Answer fundProducts(Request r) {
		int kind = number(r.f(4));
		List<String[]> rows = new ArrayList<String[]>();
		for (Fund fd : funds) {
			// Kind 1 lists funds in 认购; every other kind lists 申购 ones, and 4 leaves out the fund
			// switched from.
			boolean on = kind == 1 ? fd.state.equals("认购") : fd.state.equals("申购");
			if (fd.company.equals(r.f(3)) && on && !(kind == 4 && fd.code.equals(r.f(5)))) {
				rows.add(new String[] { fd.name, fd.code, nav(fd.nav), fd.company, String.valueOf(fd.risk) });
			}
		}
		if (rows.isEmpty()) {
			return Answer.fail(kind == 1 ? "该公司没有认购期的基金" : "该公司没有可申购的基金");
		}
		return page(table("基金名称", "基金代码", "基金净值", "公司代码", "风险等级"), rows, r.page);
	}

	/**
	 * Code 43: side (0 认购, 1 申购, 2 赎回, 3 转换), company, fund, fund switched to, amount (yuan, or
	 * shares for 赎回 and 转换), large-redemption kind, risk accepted, agent account opening, ID
	 * number. A fund riskier than the customer accepts answers 6013, a company he has no account
	 * with 6014, an agent opening without the ID number 6015.
	 */
	private Answer fundOrder(Account a, Request r) {
		int side = number(r.f(3));
		Fund fd = fund(r.f(5));
		if (fd == null || !fd.company.equals(r.f(4))) {
			return Answer.fail("基金" + r.f(5) + "不存在");
		}
		Fund target = side == 3 ? fund(r.f(6)) : null;
		if (side == 3 && (target == null || !target.company.equals(fd.company))) {
			return Answer.fail("只能转换为同一基金公司的基金");
		}
		// && binds before ||: each side is checked only against its own state.
		if (side == 0 && !fd.state.equals("认购") || side == 1 && !fd.state.equals("申购")) {
			return Answer.fail(fd.name + (side == 0 ? "不在认购期" : "暂停申购"));
		}
		long amount;
		try {
			// fen() serves both units: "1000.5" is 100050 fen or hundredths of a share.
			amount = fen(r.f(7));
		} catch (RuntimeException e) {
			amount = 0;
		}
		if (amount <= 0) {
			return Answer.fail(side <= 1 ? "委托金额不正确" : "委托份额不正确");
		}
		Fund risky = target != null ? target : fd;
		// Redemptions skip the risk check; a switch is judged by the target's risk. Field 9 "1"
		// accepts the risk.
		if (side != 2 && risky.risk > a.risk && !r.f(9).equals("1")) {
			// Field 10 "1" asks for the agent opening and field 11 carries the ID number.
			return new Answer("6013", risky.name + "的风险等级为" + risky.risk + "级，高于您的风险承受能力" + a.risk + "级，是否继续？", null);
		}
		if (!a.fundCompanies.contains(fd.company)) {
			if (!r.f(10).equals("1")) {
				return new Answer("6014", "您尚未开立" + company(fd.company) + "的基金账户，是否委托我司代为开户？", null);
			}
			if (r.f(11).length() == 0) {
				return new Answer("6015", "代理开户需要您的身份证号码，请输入", null);
			}
			if (!r.f(11).equals(a.idNo)) {
				return Answer.fail("身份证号码与开户资料不符");
			}
			// The company is added for good, so later orders with it skip these questions.
			a.fundCompanies.add(fd.company);
		}
		FundHolding h = fundHolding(a, fd);
		if (side <= 1) {
			if (a.cash(0).available() < amount) {
				return Answer.fail("可用资金不足，可用" + money(a.cash(0).available()) + "元");
			}
			a.cash(0).frozen += amount;
		} else {
			// Without a holding have is 0, and since amount > 0 the order is refused before h is
			// used.
			long have = h == null ? 0 : h.shares - h.frozen;
			if (have < amount) {
				return Answer.fail("可用份额不足，可用" + money(have) + "份");
			}
			h.frozen += amount;
		}
		FundOrder o = new FundOrder();
		o.no = nextFundOrder++;
		o.date = today();
		o.fund = fd;
		o.target = target;
		o.business = new String[] { "认购", "申购", "赎回", "转换" }[side];
		o.amount = amount;
		// Nothing here takes a fund order past 已报 or 已撤; only trade.txt can list one as 已确认.
		o.status = "已报";
		a.fundOrders.add(o);
		return Answer.ok("委托已提交，委托编号：" + o.no);
	}

	/** Code 44: company, fund, order number. */
	private Answer fundCancel(Account a, String no) {
		for (FundOrder o : a.fundOrders) {
			if (String.valueOf(o.no).equals(no)) {
				if (!o.status.equals("已报")) {
					return Answer.fail("委托" + no + o.status + "，不能撤单");
				}
				if (o.business.equals("认购") || o.business.equals("申购")) {
					a.cash(0).frozen -= o.amount;
				} else {
					fundHolding(a, o.fund).frozen -= o.amount;
				}
				o.status = "已撤";
				return Answer.ok("基金委托" + no + "已撤单");
			}
		}
		return Answer.fail("基金委托" + no + "不存在");
	}

	/** Code 45: the fund holdings, paged. */
	private Answer fundHoldings(Account a, int page) {
		List<String[]> rows = new ArrayList<String[]>();
		for (FundHolding h : a.funds) {
			// 参考市值 in fen is nav x hundredths / 10000: 1.2345 (12345) on 1000.00 shares (100000)
			// is 123450, 1234.50 yuan.
			rows.add(new String[] { h.fund.name, h.fund.code, money(h.shares - h.frozen), nav(h.fund.nav), h.fund.company,
					h.dividend == 1 ? "现金分红" : "红利再投", money(amount(h.fund.nav, h.shares) / 100) });
		}
		if (rows.isEmpty()) {
			return Answer.fail("您没有基金份额");
		}
		return page(table("基金名称", "基金代码", "可用份额", "最新净值", "基金公司代码", "分红方式", "参考市值"), rows, page);
	}

	/** Code 46: cancellable only (1), or those of the dates (0). */
	private Answer fundOrders(Account a, Request r) {
		boolean open = r.f(3).equals("1");
		// Open orders are listed whatever their date.
		String[] range = open ? new String[] { "00000000", "99999999" } : range(r.f(4), r.f(5));
		if (range.length == 1) {
			return Answer.fail(range[0]);
		}
		List<String[]> rows = new ArrayList<String[]>();
		for (FundOrder o : a.fundOrders) {
			if (in(o.date, range) && (!open || o.status.equals("已报"))) {
				rows.add(new String[] { o.fund.name, o.business, money(o.amount), o.status, o.date, String.valueOf(o.no),
						o.fund.code, o.fund.company });
			}
		}
		if (rows.isEmpty() && open) {
			return Answer.fail("没有可撤销的基金委托");
		}
		return page(table("基金名称", "业务名称", "委托数额", "委托状态", "委托日期", "委托编号", "基金代码", "基金公司代码"), rows, r.page);
	}

	/** Code 47: start, end - the confirmed fund business of the dates. */
	private Answer fundDeals(Account a, Request r) {
		String[] range = range(r.f(3), r.f(4));
		if (range.length == 1) {
			return Answer.fail(range[0]);
		}
		List<String[]> rows = new ArrayList<String[]>();
		for (FundOrder o : a.fundOrders) {
			if (in(o.date, range) && o.status.equals("已确认")) {
				rows.add(new String[] { o.fund.name, o.business, money(o.amount), o.date, nav(o.fund.nav), o.fund.code });
			}
		}
		return page(table("基金名称", "业务名称", "确认数额", "确认日期", "成交净值", "基金代码"), rows, r.page);
	}

	/** Code 48: company, fund, method (0 红利再投, 1 现金分红). */
	private Answer fundDividend(Account a, Request r) {
		Fund fd = fund(r.f(4));
		FundHolding h = fd == null ? null : fundHolding(a, fd);
		if (h == null) {
			return Answer.fail("您没有该基金的份额");
		}
		// Any method but 1 sets 红利再投.
		h.dividend = number(r.f(5)) == 1 ? 1 : 0;
		return Answer.ok(fd.name + "的分红方式已设为" + (h.dividend == 1 ? "现金分红" : "红利再投"));
	}

	/** Code 18: the share-transfer quotes of every member, paged. */
	private Answer intents(int page) {
		List<String[]> rows = new ArrayList<String[]>();
		// The account's own quotes are listed too.
		for (Intent t : intents) {
			Sec s = security(t.code);
			rows.add(new String[] { t.side, t.code, s == null ? t.code : s.name, s == null ? "" : price(s, t.price),
					String.valueOf(t.qty), t.seat, t.appoint });
		}
		return page(table("买卖标志", "证券代码", "证券名称", "委托价格", "委托数量", "对方席位代码", "约定序号"), rows, page);
	}

	// ---------------------------------------------------------------- state changes

	/** Cancels an open order: what it froze is freed, and its share-transfer quote withdrawn. */
	private void withdraw(Account a, Order o) {
		// An intention froze nothing, so nothing is freed.
		if (!o.side.startsWith("意向")) {
			unfreeze(a, o);
		}
		o.status = "已撤";
		// Backwards so removals do not shift the indexes still to visit.
		for (int i = intents.size() - 1; i >= 0; i--) {
			if (intents.get(i).order == o) {
				intents.remove(i);
			}
		}
	}

	private void freeze(Account a, Order o) {
		if (o.buy) {
			// Only the unfilled rest is frozen.
			o.frozenCash = amount(o.price, o.qty - o.filled);
			a.cash(0).frozen += o.frozenCash;
		} else {
			holding(a, o).frozen += o.qty - o.filled;
		}
	}

	private void unfreeze(Account a, Order o) {
		if (o.buy) {
			a.cash(0).frozen -= o.frozenCash;
			o.frozenCash = 0;
		} else {
			// Frees qty - filled, so filled must be what it was when freeze ran.
			holding(a, o).frozen -= o.qty - o.filled;
		}
	}

	/** Fills the rest of an open order at a price: moves cash and shares, records fill and flow. */
	private void execute(Account a, Order o, int price) {
		// Before filled is set below, so the sell side frees exactly the shares it froze.
		unfreeze(a, o);
		long qty = o.qty - o.filled;
		long amount = amount(price, qty);
		Holding h = holding(a, o);
		if (o.buy) {
			// Same weighted average as exercise; a new holding has 0 shares, so its cost becomes
			// the price.
			h.cost = (int) ((h.cost * h.shares + (long) price * qty) / (h.shares + qty));
			h.shares += qty;
		} else {
			h.shares -= qty;
		}
		o.filled = o.qty;
		o.status = "已成";
		// The fill keeps the order's date but takes the time now.
		a.fills.add(fill(o, price, qty, o.date, now()));
		flow(a, o.date, now(), o.buy ? "证券买入" : "证券卖出", o.code, 0, o.buy ? -amount : amount);
	}

	private Holding holding(Account a, Order o) {
		Holding h = a.holding(o.code, o.market);
		if (h == null) {
			h = new Holding();
			h.code = o.code;
			h.market = o.market;
			a.holdings.add(h);
		}
		return h;
	}

	private Fill fill(Order o, int price, long qty, String date, String time) {
		Fill f = new Fill();
		f.no = nextFill++;
		f.order = o.no;
		f.date = date;
		f.time = time;
		f.code = o.code;
		f.name = o.name;
		f.holder = o.holder;
		f.side = o.side;
		f.buy = o.buy;
		f.price = price;
		f.qty = qty;
		return f;
	}

	/** Books a cash movement and keeps the balance after it. */
	private void flow(Account a, String date, String time, String business, String code, int currency, long amount) {
		Cash c = a.cash(currency);
		if (!loading) {
			c.balance += amount; // trade.txt's flows are already in its balances
		}
		Flow f = new Flow();
		f.date = date;
		f.time = time;
		f.business = business;
		f.code = code;
		f.currency = currency;
		f.amount = amount;
		// The balance after this movement; for trade.txt's lines load() works it out afresh.
		f.balance = c.balance;
		a.flows.add(f);
	}

	// ---------------------------------------------------------------- look-ups

	private Account account(String id) {
		for (Account a : accounts) {
			if (a.id.equals(id)) {
				return a;
			}
		}
		// Thrown during load, this becomes the IOException naming the line.
		throw new IllegalArgumentException("no account " + id);
	}

	/**
	 * The account a request names: for exchange code 0 (资金账号) by its fund account, otherwise by
	 * its holder code in that market (1 沪A, 2 深A, 3 沪B, 4 深B, 12 三板A).
	 */
	Account byUser(String ex, String user) {
		int m = number(ex);
		for (Account a : accounts) {
			if (m == 0 ? a.id.equals(user) : user.equals(a.holders.get(m))) {
				return a;
			}
		}
		return null;
	}

	private Fund fund(String code) {
		for (Fund fd : funds) {
			if (fd.code.equals(code)) {
				return fd;
			}
		}
		return null;
	}

	private String company(String id) {
		for (String[] c : companies) {
			if (c[0].equals(id)) {
				return c[1];
			}
		}
		// An unknown company is shown by its id.
		return id;
	}

	private static FundHolding fundHolding(Account a, Fund fd) {
		for (FundHolding h : a.funds) {
			if (h.fund == fd) {
				return h;
			}
		}
		return null;
	}

	private String[] branch(String id) {
		for (String[] b : branches) {
			if (b[1].equals(id)) {
				return b;
			}
		}
		return null;
	}

	private static Bank bank(Account a, String id, String account) {
		for (Bank k : a.banks) {
			// An empty account matches that bank id's first account.
			if (k.id.equals(id) && (account.length() == 0 || k.account.equals(account))) {
				return k;
			}
		}
		return null;
	}

	/** The security of a code: the quote data's Shanghai and Shenzhen ones, then trade.txt's. */
	Sec security(String code) {
		// trade.txt's securities come first, so one with a quote-data code takes its place.
		for (Sec s : extra) {
			if (s.code.equals(code)) {
				return s;
			}
		}
		market.sync(); // the prices the quote screens show now
		for (Market.Security q : market.all()) {
			// Only markets 1 and 2, and no index.
			if (q.code.equals(code) && (q.market == 1 || q.market == 2) && !q.isIndex()) {
				// A new Sec on every call: nothing set on a quote-data security is kept between
				// requests.
				Sec s = new Sec();
				s.code = q.code;
				s.name = q.name;
				s.market = q.market;
				s.decimal = q.decimal;
				s.preClose = q.preClose;
				s.last = q.last;
				s.buy1 = q.buy1();
				s.sell1 = q.sell1();
				s.tick = q.tick();
				s.volume = q.volume;
				s.quote = q;
				return s;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- helpers

	private static List<String[]> table(String... head) {
		List<String[]> t = new ArrayList<String[]>();
		t.add(head);
		return t;
	}

	/** One page of rows under the head; NextPages says whether more follow. */
	private Answer page(List<String[]> head, List<String[]> rows, int page) {
		// Pages count from 1: with 4 rows a page, page 2 is rows 4 to 7, counted from 0.
		int from = (page - 1) * pageSize;
		// Page 1 of no rows gives the head alone, not a failure.
		if (from >= rows.size() && page > 1) {
			return Answer.fail("没有更多记录了");
		}
		List<String[]> t = new ArrayList<String[]>(head);
		t.addAll(rows.subList(Math.min(from, rows.size()), Math.min(from + pageSize, rows.size())));
		Answer ans = Answer.table(t);
		ans.more = from + pageSize < rows.size();
		return ans;
	}

	/** {start, end} of two yyyyMMdd dates, or {message} when they are not. */
	private static String[] range(String start, String end) {
		if (start.length() == 0 && end.length() == 0) {
			return new String[] { "00000000", "99999999" }; // no dates: all
		}
		// One date empty and the other given fails here.
		if (!start.matches("[0-9]{8}") || !end.matches("[0-9]{8}")) {
			return new String[] { "日期格式不正确，请按年月日输入，如" + LocalDate.now().format(DAY) };
		}
		if (start.compareTo(end) > 0) {
			return new String[] { "起始日期不能晚于结束日期" };
		}
		return new String[] { start, end };
	}

	private static boolean in(String date, String[] range) {
		// Fixed-width digits compare as dates.
		return date.compareTo(range[0]) >= 0 && date.compareTo(range[1]) <= 0;
	}

	/** "today", "today-N" or yyyyMMdd, as yyyyMMdd. */
	private String date(String s) {
		if (s.equals("today")) {
			return today.format(DAY);
		}
		if (s.startsWith("today-")) {
			return today.minusDays(Long.parseLong(s.substring(6))).format(DAY);
		}
		// Parsed only to reject a bad date: the DateTimeParseException fails the line.
		LocalDate.parse(s, DAY);
		return s;
	}

	private String today() {
		// The clock's date, not the one fixed at load.
		return LocalDate.now().format(DAY);
	}

	private static String now() {
		return LocalTime.now().format(TIME);
	}

	private static String time(String hhmmss) {
		// Anything but six characters is shown as it is.
		return hhmmss.length() == 6 ? hhmmss.substring(0, 2) + ":" + hhmmss.substring(2, 4) + ":" + hhmmss.substring(4)
				: hhmmss;
	}

	/** The price limits: the previous close plus or minus 10%, at the security's step. */
	private static int limit(Sec s, boolean up) {
		long p = (long) s.preClose * (up ? 110 : 90) / 100;
		// Up rounds down and down rounds up to a tick, keeping both within 10%: close 10.05
		// (100500), tick 100 gives 110550 to 110500 (11.05) and 90450 to 90500 (9.05).
		p = (p + (up ? 0 : s.tick - 1)) / s.tick * s.tick;
		return (int) p;
	}

	/** The volume (lots) at a price level of a trade.txt security: larger further off. */
	private static long level(Sec s, int i) {
		return (s.volume / 1000 % 400 + 20) * (i % 5 + 1) / 2 + i;
	}

	/** Price x10000 times shares, in fen. */
	static long amount(int price, long qty) {
		// 12.3400 (123400) x 100 shares = 12340000 / 100 = 123400 fen, 1234.00 yuan; half a fen
		// rounds up, and a result beyond long throws.
		return BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(qty)).movePointLeft(2)
				.setScale(0, RoundingMode.HALF_UP).longValueExact();
	}

	static long fen(String yuan) {
		// "12.345" gives 1235; text that is no number throws NumberFormatException, which the
		// request handlers catch as a RuntimeException.
		return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
	}

	static String money(long fen) {
		// 123400 gives "1234.00", -5 gives "-0.05".
		return BigDecimal.valueOf(fen).movePointLeft(2).setScale(2).toPlainString();
	}

	private String price(String code, int price) {
		Sec s = security(code);
		return price(s == null ? 2 : s.decimal, price);
	}

	private static String price(Sec s, int price) {
		return price(s.decimal, price);
	}

	static String price(int decimal, int price) {
		// 123400 gives "12.34" at 2 decimals and "12.340" at 3.
		return BigDecimal.valueOf(price).movePointLeft(4).setScale(decimal, RoundingMode.HALF_UP).toPlainString();
	}

	private static String nav(int nav) {
		return price(4, nav);
	}

	private static String percent(int diff, int base) {
		if (base == 0) {
			return "0.00%";
		}
		// diff x 100 is taken in long so it cannot overflow int: 2000 on 100000 gives "2.00%".
		return BigDecimal.valueOf(diff * 100L).divide(BigDecimal.valueOf(base), 2, RoundingMode.HALF_UP).toPlainString()
				+ "%";
	}

	private static int decimals(String s) {
		int p = s.indexOf('.');
		// "10.05" gives 2, "10" gives 0.
		return p < 0 ? 0 : s.length() - p - 1;
	}

	private static int tick(int decimal) {
		// 2 decimals give 100, 3 give 10, 4 or more give 1, 0 gives 10000.
		int t = 10000;
		for (int i = 0; i < decimal && t > 1; i++) {
			t /= 10;
		}
		return t;
	}

	private static void put(List<String> k, List<String> v, String key, String value) {
		k.add(key);
		v.add(value);
	}

	static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			// Any text that is no int, the empty string included, gives 0.
			return 0;
		}
	}
}
