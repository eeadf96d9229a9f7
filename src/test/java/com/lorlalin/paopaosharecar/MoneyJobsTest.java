/*
 * Robolectric tests for the order list and detail, payment, wallet, recharge, deposit and refund,
 * wallet history, and invoices. Each test mutates records on `backend`, drives the screens and
 * checks their texts, toasts and started intents. The `@Before` method swaps the app's
 * `MSCTool.mythread` for a pool that counts tasks still running. `answered()` can then wait until
 * no request is running and the main looper is idle. The static helpers read list rows and
 * `OrderInfo`'s rows, and `order`/`entry` build backend records. `PayTask.testPaid` chooses
 * whether the Alipay call reports payment.
 */
package com.lorlalin.paopaosharecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import backend.Backend;
import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.MapView;
import com.lorlalin.ZRMap;
import com.xlistview.XListView;
import klr.mode.MSCMode;
import klr.tool.MSCTool;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;

/** Jobs 15–21: orders, payment, wallet, recharge, deposit, wallet history and invoices. */
public class MoneyJobsTest extends JobTest {

    /** Requests sent on the app's request pool and not yet done. */
    final AtomicInteger open = new AtomicInteger();

    @Before
    public void countRequests() {
        // Core size 0, no upper limit and a `SynchronousQueue` give each task its own thread at
        // once. The counter goes up before the task is handed over and down in `finally`, so a
        // task that throws still lowers it.
        MSCTool.mythread = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>()) {
            @Override
            public void execute(Runnable r) {
                open.incrementAndGet();
                super.execute(() -> {
                    try {
                        r.run();
                    } finally {
                        open.decrementAndGet();
                    }
                });
            }
        };
    }

    /** Waits until no request runs and the main thread has handled every answer. */
    void answered() {
        // Both conditions are needed: a request can be finished while its answer is still queued
        // on the main looper.
        waitFor("answers", () -> open.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    static int items(XListView l) {
        // Header and footer views are subtracted from the count. For example, 12 adapter entries
        // with one header and one footer give 10 rows.
        return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** The list's 查看更多 footer, below its last row. */
    static View more(XListView l) {
        // The footer is taken as the adapter's last position.
        return l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l);
    }

    static View payButton(OrderInfo a) {
        // The pay button is child 2 of `paylayout2`.
        return ((LinearLayout) a.findViewById(R.id.paylayout2)).getChildAt(2);
    }

    /** The coupon spinner of an unpaid order's rows. */
    static Spinner coupon(OrderInfo a) {
        // The coupon spinner sits in row 6 of `oilayout`.
        return ((LinearLayout) a.findViewById(R.id.oilayout)).getChildAt(6).findViewById(R.id.ioiitemsp);
    }

    /** OrderInfo's rows as "label=value" lines. */
    static String rows(OrderInfo a) {
        LinearLayout l = a.findViewById(R.id.oilayout);
        String s = "";
        for (int i = 0; i < l.getChildCount(); i++)
            s += text(l.getChildAt(i), R.id.ioiitemtitle) + "=" + text(l.getChildAt(i), R.id.ioiitemtext) + "\n";
        return s;
    }

    /** A paid 5.00 trip of the user. */
    static Backend.Order order(String sn, int user) {
        // The order is paid (status 2) with 5.00 as both total and paid amount, and always uses
        // plate 冀CD0001.
        Backend.Order o = new Backend.Order();
        o.sn = sn;
        o.user = user;
        o.number = "冀CD0001";
        o.status = 2;
        o.total = o.payTotal = 5;
        return o;
    }

    static Backend.Entry entry(int type) {
        Backend.Entry e = new Backend.Entry();
        // The entry belongs to user 1, and its id is "e" plus the type.
        e.id = "e" + type;
        e.user = 1;
        e.type = type;
        return e;
    }

    /** Job 15: MyOrder pages (load more asks page 1); a row opens OrderInfo's rows, which a pull refreshes. */
    @Test
    public void job15_orderListPagesAndOpensDetail() {
        login("13800000000");
        // Nine paid orders are inserted at the front. Page 0 shows 10 rows and "load more" adds
        // the eleventh, yet the first row is still the 12.00 order.
        for (int i = 0; i < 9; i++) backend.orders.add(0, order("PPold" + i, 1));
        MyOrder a = start(MyOrder.class);
        XListView l = a.findViewById(R.id.itaborderxlist);
        waitFor("page 0", () -> items(l) == 10);
        more(l).performClick();
        waitFor("page 1", () -> items(l) == 11);
        View first = row(l, 0);
        assertEquals("金额：12.00元", text(first, R.id.iorderlisttitle));
        first.performClick();
        OrderInfo info = next(OrderInfo.class);
        waitFor("rows", () -> rows(info).contains("车牌号=冀CD0002"));
        assertTrue(rows(info).contains("费用合计=12.00"));
        // After nine inserts at index 0, the order that was at index 1 is now at index 10. That is
        // the opened order, and a refresh must show its new distance.
        backend.orders.get(10).distance = 3;
        info.refreshListener.onRefresh();
        waitFor("refreshed rows", () -> rows(info).contains("用车里程=3.00公里"));
    }

    /** Job 15: an unpaid order: the coupon choice fetches getPayTotal into #oipaymoni; balance settles and closes. */
    @Test
    public void job15_unpaidOrderCouponTotalAndBalancePay() {
        Backend.User u = login("13800000000");
        OrderInfo a = open(OrderInfo.class, mode("PP1717200000", 0));
        TextView pay = a.findViewById(R.id.oipaymoni);
        // The 12.00 total comes from the server. Choosing the ￥10 coupon at spinner position 1
        // refetches it as 2.00.
        waitFor("total", () -> text(pay).equals("12.00元"));
        Spinner coupon = coupon(a);
        assertEquals("￥10", ((MSCMode) coupon.getAdapter().getItem(1)).title);
        coupon.setSelection(1);
        waitFor("coupon total", () -> text(pay).equals("2.00元"));
        assertTrue(((RadioButton) a.findViewById(R.id.zrpayrbc)).isChecked());
        payButton(a).performClick();
        waitForToast("支付成功");
        assertTrue(a.isFinishing());
        // Balance payment takes the 2.00 from 100, leaving 98, uses up the one coupon and records
        // "余额支付" on the order.
        assertEquals(98, u.balance, 0.001);
        assertEquals(0, u.coupons);
        assertEquals("余额支付", backend.orders.get(1).payType);
    }

    /** With no coupon the spinner offers only 不使用. */
    @Test
    public void unpaidOrderWithoutCouponOffersOnlyNoCoupon() {
        // With no coupons the spinner holds one entry. `answered()` then lets the pending requests
        // finish before the test ends.
        login("13800000000").coupons = 0;
        OrderInfo a = open(OrderInfo.class, mode("PP1717200000", 0));
        waitFor("total", () -> text(a, R.id.oipaymoni).equals("12.00元"));
        Spinner coupon = coupon(a);
        assertEquals(1, coupon.getAdapter().getCount());
        answered();
    }

    /** Job 16: WeChat and Alipay stand-ins answer unpaid, the screen stays; Alipay set to paid: 支付成功, ZRMap. */
    @Test
    public void job16_payStandInsUnpaidThenPaid() {
        login("13800000000");
        OrderInfo a = open(OrderInfo.class, mode("PP1717200000", 0));
        waitFor("pay panel", () -> a.findViewById(R.id.paylayout).getVisibility() == View.VISIBLE);
        ((RadioButton) a.findViewById(R.id.zrpayrba)).setChecked(true);
        payButton(a).performClick();
        waitForToast("正在调用微信支付");
        ((RadioButton) a.findViewById(R.id.zrpayrbb)).setChecked(true);
        payButton(a).performClick();
        answered();
        assertFalse(a.isFinishing());
        assertEquals(1, backend.orders.get(1).status);
        assertNull(started());
        // Once `testPaid` is true, the same button finishes the screen and starts `ZRMap`.
        PayTask.testPaid = true;
        payButton(a).performClick();
        waitForToast("支付成功");
        assertTrue(a.isFinishing());
        started(ZRMap.class);
    }

    /** Job 15: a paid order shows its pay type, the route row (→ MapShowLine) and the fines page. */
    @Test
    public void job15_paidOrderRouteRowAndFines() {
        login("13800000000");
        OrderInfo a = open(OrderInfo.class, mode("PP1714528800", 0));
        waitFor("rows", () -> rows(a).contains("支付方式=余额支付"));
        assertEquals(View.GONE, a.findViewById(R.id.paylayout2).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.oiremakelayout).getVisibility());
        // The fines page URL carries the order number and the token "t1".
        assertEquals(backend.url() + "/App/Order/fineContent/sn/PP1714528800/token/t1",
                url(a, R.id.oiwebview));
        LinearLayout l = a.findViewById(R.id.oilayout);
        // The last row is the route row. `MapShowLine` then holds three overlays.
        l.getChildAt(l.getChildCount() - 1).performClick();
        MapView map = next(MapShowLine.class).findViewById(R.id.mapshowlinemapView);
        assertEquals(3, map.getMap().getOverlays().size());
    }

    /** Job 15 (M): 运维记录 lists the manager's repairs; a row opens 运维详情 with the route row and no pay panels. */
    @Test
    public void job15_managerFixRecords() {
        manager();
        Backend.User u = login("fix01");
        Backend.Order o = order("FX1", u.id);
        // Marking the order as a fix makes it one of the manager's repairs, which the list titled
        // "运维记录" shows as one row.
        o.fix = true;
        backend.orders.add(o);
        MyOrder a = start(MyOrder.class);
        assertEquals("运维记录", text(a, R.id.system_toptextview));
        XListView l = a.findViewById(R.id.itaborderxlist);
        waitFor("list", () -> items(l) == 1);
        row(l, 0).performClick();
        OrderInfo info = next(OrderInfo.class);
        waitFor("rows", () -> rows(info).contains("行驶路线图="));
        assertEquals("运维详情", text(info, R.id.system_toptextview));
        assertEquals(View.GONE, info.findViewById(R.id.paylayout).getVisibility());
    }

    /** Job 17: MyCard shows balance, coupons, deposit state; its tags open Recharge, CardInfo, deposit, Invoice. */
    @Test
    public void job17_walletShowsStateAndOpensItsPages() {
        login("13800000000");
        MyCard a = start(MyCard.class);
        // The wallet shows balance 100.00, one coupon, 10.00 and the paid-deposit label.
        waitFor("wallet", () -> text(a.mctd).equals("已交押金"));
        assertEquals("100.00", text(a.mcta));
        assertEquals("1张", text(a.mctc));
        assertEquals("10.00", text(a.mctb));
        clickTag(a, android.R.id.content, "0");
        assertNull(startedMode(Recharge.class));
        clickTag(a, android.R.id.content, "1");
        started(CardInfo.class);
        clickTag(a, android.R.id.content, "2");
        // For a paid deposit, tag "2" opens `Recharge` with id "1" and type 1.
        MSCMode deposit = startedMode(Recharge.class);
        assertEquals("1", deposit.id);
        assertEquals(1, deposit.type);
        clickTag(a, android.R.id.content, "3");
        started(Invoice.class);
    }

    /** Job 18: recharge templates; a tap opens the pay dialog; its buttons send recharge and hand the answer on. */
    @Test
    public void job18_rechargeTemplateThroughPayDialog() {
        Backend.User u = login("13800000000");
        Recharge a = start(Recharge.class);
        XListView l = a.findViewById(R.id.rechargelist);
        // Three templates are listed. Tapping the second opens the pay dialog, whose buttons
        // tagged "2" and "1" choose WeChat and Alipay.
        waitFor("templates", () -> items(l) == 3);
        View second = row(l, 1);
        assertEquals("110元赠送1张", text(second, R.id.irchargetb));
        second.performClick();
        View dialog = a.dialog.findViewById(R.id.payinfo).getRootView();
        assertEquals("购买110元赠送1张100元优惠券", text(dialog, R.id.payinfo));
        dialog.findViewWithTag("2").performClick();
        waitForToast("正在调用微信支付");
        // The balance stays 100 until `settleLastPayment`, which adds the 110 and gives 210.
        assertEquals(100, u.balance, 0.001);
        backend.settleLastPayment();
        assertEquals(210, u.balance, 0.001);
        PayTask.testPaid = true;
        dialog.findViewWithTag("1").performClick();
        waitForToast("支付成功");
    }

    /** Job 19: an unpaid deposit shows what is missing; the pay button sends addCashPledge to Alipay. */
    @Test
    public void job19_depositUnpaidPays() {
        Backend.User u = login("13900000000");
        Recharge a = open(Recharge.class, mode("1", 0));
        waitFor("deposit", () -> text(a.dpprice).equals("500.00"));
        // The new user has paid 0.00 of the 500.00 needed. A reported Alipay success still leaves
        // `deposit` at 0 until `settleLastPayment` sets it to 500.
        assertEquals("我的押金0.00,所需总押金500.00", text(a.dpinfo));
        PayTask.testPaid = true;
        a.findViewById(R.id.zrpaybut).performClick();
        waitForToast("支付成功");
        assertEquals(0, u.deposit, 0.001);
        backend.settleLastPayment();
        assertEquals(500, u.deposit, 0.001);
    }

    /** Job 19: 退押金 → confirm → BackPrice; tabs and swiping switch pages; both forms send returnCashPledge. */
    @Test
    public void job19_depositRefundThroughBackPriceForms() {
        Backend.User u = login("13800000000");
        // Type 1 opens the refund side, whose button reads "退押金". Confirming in the dialog
        // finishes `Recharge` and opens `BackPrice`.
        Recharge a = open(Recharge.class, mode("1", 1));
        TextView but = a.findViewById(R.id.zrpaybut);
        waitFor("deposit", () -> text(but).equals("退押金"));
        assertEquals("500.00", text(a.dpprice));
        but.performClick();
        a.dialog.findViewById(R.id.huanche).performClick();
        assertTrue(a.isFinishing());
        BackPrice b = next(BackPrice.class);
        // The `jianjie` form sends an account and a name, and its account lands under "code" in
        // the first refund.
        type(b.jianjie, R.id.ibzu, "pp@alipay.example");
        type(b.jianjie, R.id.ibzp, "张三");
        b.jianjie.findViewById(R.id.ibpt).performClick();
        waitForToast("退押金申请已提交");
        assertEquals("pp@alipay.example", backend.refunds.get(0).get("code"));
        // The deposit is set back to 500 before a second `BackPrice` is opened for the bank form.
        u.deposit = 500;
        b = start(BackPrice.class);
        // Button `bt2` moves the pager to page 1. Paging back to 0 makes `im2` invisible, and the
        // button is pressed again before filling `mulu`.
        b.findViewById(R.id.id_playmp4list_bt2).performClick();
        assertEquals(1, b.pager.getCurrentItem());
        b.pager.setCurrentItem(0);
        assertEquals(View.INVISIBLE, b.findViewById(R.id.id_playmp4list_im2).getVisibility());
        b.findViewById(R.id.id_playmp4list_bt2).performClick();
        type(b.mulu, R.id.ibzu, "工商银行");
        type(b.mulu, R.id.ibzp, "6222000011112222");
        type(b.mulu, R.id.ibzn, "张三");
        b.mulu.findViewById(R.id.ibpt).performClick();
        waitForToast("退押金申请已提交");
        // The bank form's bank name lands under "bank" in the second refund.
        assertEquals("工商银行", backend.refunds.get(1).get("bank"));
    }

    /** Job 20: CardInfo pages the wallet history with type labels. */
    @Test
    public void job20_walletHistoryPaged() {
        login("13800000000");
        // Nine type-3 entries are added at the front. Page 0 shows 10 rows and "load more" brings
        // the total to 12, while the first row stays the 21.00 "消费" entry.
        for (int i = 0; i < 9; i++) backend.entries.add(0, entry(3));
        CardInfo a = start(CardInfo.class);
        waitFor("page 0", () -> items(a.listview) == 10);
        more(a.listview).performClick();
        waitFor("page 1", () -> items(a.listview) == 12);
        View first = row(a.listview, 0);
        assertEquals("消费", text(first, R.id.icitypename));
        assertEquals("21.00", text(first, R.id.icitypeprice));
    }

    /** Job 21: ticked orders give the total → the invoice form; the cascade picks the region; createInvoice. */
    @Test
    public void job21_invoiceSelectFormAndCreate() {
        login("13800000000");
        // The added order plus the backend's paid order give two rows.
        backend.orders.add(order("PPinv", 1));
        Invoice a = start(Invoice.class);
        waitFor("orders", () -> items(a.listview) == 2);
        answered();
        // The invoice-records label must lie to the right of the title.
        assertTrue("发票记录 at the right of the title bar, clear of the back arrow", a.findViewById(R.id.system_retextview).getLeft()
                > a.findViewById(R.id.system_toptextview).getRight());
        View next = ((LinearLayout) a.oipaymoni.getParent()).getChildAt(3);
        next.performClick();
        waitForToast("至少选择一张发票");
        ((CheckBox) row(a.listview, 0).findViewById(R.id.iicb)).setChecked(true);
        // Ticking row 0 gives 5.0. Ticking 全选 adds the other order's 21, giving 26.0.
        assertEquals("5.0元", text(a.oipaymoni));
        a.icb.setChecked(true);
        assertEquals("26.0元", text(a.oipaymoni));
        next.performClick();
        assertTrue(a.isFinishing());
        InvoiceInfo f = next(InvoiceInfo.class);
        assertEquals("26.0", text(f.priceText));
        // The region starts at 130302. Choosing province 1 cascades down to 110101.
        waitFor("districts", () -> f.district.getAdapter() != null && "130302".equals(f.regionId));
        f.provinces.setSelection(1);
        waitFor("cascade", () -> "110101".equals(f.regionId));
        f.iirbc.setChecked(true);
        // `iirbc` switches the labels to the company name and tax-number form, and is sent as type
        // "1".
        assertEquals("公司名称", text(f.nameLabel));
        assertEquals("纳税人识别号", text(f.taxLabel));
        f.titleInput.setText("泡泡科技有限公司");
        f.addressInput.setText("建国路1号");
        f.findViewById(R.id.iib).performClick();
        waitForToast("发票申请已提交");
        Backend.Invoice v = backend.invoices.get(0);
        // The order numbers are joined with "@@" in row order, and the region as a space-separated
        // province, city and district.
        assertEquals("PPinv@@PP1714528800", v.sns);
        assertEquals("北京市 北京市 东城区", v.region);
        assertEquals("1", v.type);
        assertEquals(26, v.price, 0.001);
    }

    /** Job 21: InvoiceList → InvoiceInfo type 1, read-only. */
    @Test
    public void job21_invoiceListOpensReadOnlyDetail() {
        login("13800000000");
        // An invoice with no price shows "发票金额：0.00". Its detail opens with the submit button
        // hidden and the fields disabled.
        Backend.Invoice v = new Backend.Invoice();
        v.id = "1";
        v.user = 1;
        v.title = "泡泡科技";
        v.region = "河北省 秦皇岛市 海港区";
        backend.invoices.add(v);
        InvoiceList a = start(InvoiceList.class);
        waitFor("invoices", () -> items(a.listview) == 1);
        View r = row(a.listview, 0);
        assertEquals("发票金额：0.00", text(r, R.id.iorderlisttitle));
        r.performClick();
        InvoiceInfo f = next(InvoiceInfo.class);
        waitFor("detail", () -> text(f.titleInput).equals("泡泡科技"));
        assertEquals("开票中", text(f.statusText));
        assertEquals(View.GONE, f.findViewById(R.id.iib).getVisibility());
        assertFalse(f.titleInput.isEnabled());
        assertFalse(f.iirbc.isEnabled());
        // The district spinner's selected item holds the whole region string.
        assertEquals("河北省 秦皇岛市 海港区", ((MSCMode) f.district.getSelectedItem()).title);
    }

    /** The deposit label follows needCash, and the deposit row opens the refund page (type 1) only once paid. */
    @Test
    public void depositLabelAndPageFollowNeedCash() {
        Backend.User u = login("13800000000");
        String[] labels = {"未交押金", "押金不足", "已交押金"};
        double[] deposits = {0, 200, 500};
        MyCard a = start(MyCard.class);
        // The deposits are tried in the order paid, none, short on one screen, with `onResume`
        // called by hand to reload. Tag "2" must open type 1 only while the label is "已交押金".
        for (int i : new int[] {2, 0, 1}) { // paid first, then unpaid on the same screen
            u.deposit = deposits[i];
            a.onResume();
            String label = labels[i];
            waitFor(label, () -> text(a.mctd).equals(label));
            clickTag(a, android.R.id.content, "2");
            assertEquals(i == 2 ? 1 : 0, startedMode(Recharge.class).type);
        }
    }

    /** Wallet history rows: each entry type has its label and icon. */
    @Test
    public void walletHistoryTypeLabelsAndIcons() {
        login("13800000000");
        backend.entries.clear();
        // Entries are added as types 5 down to 1, and the rows must read 消费 through 退押金 in that
        // order with the matching icons.
        for (int t = 5; t >= 1; t--) backend.entries.add(entry(t));
        String[] labels = {"消费", "违章罚款", "充值", "交押金", "退押金"};
        int[] icons = {R.drawable.xiaofei, R.drawable.weizhang, R.drawable.chongzhi, R.drawable.jiaoyanjin, R.drawable.tuiyajin};
        CardInfo a = start(CardInfo.class);
        waitFor("history", () -> items(a.listview) == 5);
        for (int i = 0; i < 5; i++) {
            View r = row(a.listview, i);
            assertEquals(labels[i], text(r, R.id.icitypename));
            assertEquals(icons[i], icon(r.findViewById(R.id.icitypeirs)));
        }
    }

    /** Invoice totals: 全选 sums every row; unticking a row keeps the others and clears 全选; 全选 off clears all. */
    @Test
    public void invoiceTotalsFollowTicks() {
        login("13800000000");
        // The 5.00 and 0.50 orders join the backend's 21.00 one, so 全选 gives 26.5 and unticking
        // row 1 (5.00) leaves 21.5.
        backend.orders.add(order("PPa", 1));
        Backend.Order b = order("PPb", 1);
        b.payTotal = 0.5;
        backend.orders.add(b);
        Invoice a = start(Invoice.class);
        waitFor("orders", () -> items(a.listview) == 3);
        answered();
        a.icb.setChecked(true);
        assertEquals("26.5元", text(a.oipaymoni));
        ((CheckBox) row(a.listview, 1).findViewById(R.id.iicb)).setChecked(false);
        assertEquals("21.5元", text(a.oipaymoni));
        // Unticking any row clears 全选, and ticking it again restores 全选. Turning 全选 off zeroes the
        // total and empties `sn`.
        assertFalse(a.icb.isChecked());
        ((CheckBox) row(a.listview, 1).findViewById(R.id.iicb)).setChecked(true);
        assertTrue(a.icb.isChecked());
        assertEquals("26.5元", text(a.oipaymoni));
        a.icb.setChecked(false);
        assertEquals("0.0元", text(a.oipaymoni));
        assertEquals("", a.sn);
    }

    /** Refusals: the server's message is toasted and the screen stays (balance short, empty refund form). */
    @Test
    public void refusalsToastServerMessageAndStay() {
        Backend.User u = login("13800000000");
        // A balance of 1 cannot cover the order, so the server's "余额不足" is toasted and the order
        // stays at status 1.
        u.balance = 1;
        OrderInfo o = open(OrderInfo.class, mode("PP1717200000", 0));
        waitFor("pay panel", () -> o.findViewById(R.id.paylayout).getVisibility() == View.VISIBLE);
        payButton(o).performClick();
        waitForToast("余额不足");
        assertFalse(o.isFinishing());
        assertEquals(1, backend.orders.get(1).status);
        BackPrice b = start(BackPrice.class);
        // Submitting an empty refund form toasts "请填写收款账号" and leaves `BackPrice` open.
        b.jianjie.findViewById(R.id.ibpt).performClick();
        waitForToast("请填写收款账号");
        assertFalse(b.isFinishing());
    }
}
