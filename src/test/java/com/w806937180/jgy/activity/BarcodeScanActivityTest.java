/*
 * Covers production scanning on BarcodeScanActivity: opening it from the home tab's scanner,
 * choosing a procedure in the dialog, then the count panels and submits for each kind of
 * procedure. open skips the personal centre by writing the certified state and ID into appDate,
 * then builds the screen with a barcode extra. scan taps the scan button and answers the
 * IntentIntegrator request with scanned text or a cancel. rows and choose work on the latest
 * procedure dialog, and panel waits for the single view placed in sv_result. The static lastTap is
 * shared by every tapLater call in the class, so taps on scan buttons are at least a second apart
 * across tests.
 */
package com.w806937180.jgy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.google.zxing.client.android.Intents;
import com.google.zxing.integration.android.IntentIntegrator;
import com.w806937180.jgy.AppTestCase;
import com.w806937180.jgy.R;
import com.w806937180.jgy.adapter.WorkAdapter;
import com.w806937180.jgy.bean.ProcedureBean;
import com.w806937180.jgy.ui.ChoiceWorkDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Production scanning: the home tab's scanner, then procedures, panels and submits on BarcodeScanActivity. */
public class BarcodeScanActivityTest extends AppTestCase {
    /**
     * Scanned text for a defect: JSON with a name and a code. Panels that accept defects show its
     * name in et_defect.
     */
    private static final String DEFECT = "{\"name\":\"断线\",\"code\":\"D01\"}";
    /**
     * Wall-clock milliseconds of the last tapLater click. It starts at 0, so the first tap never
     * waits.
     */
    private static long lastTap;

    @Test
    public void homeScannerOpensThePacketScreenOrSaysCancelled() {
        signIn(WORKER_PHONE, PASSWORD);
        MainActivity main = launch();
        // The personal centre keeps the certification state and the worker's ID for the scanner.
        waitFor("profile", () -> "330782199001011234".equals(appDate().getString("CertID", "")));
        assertEquals(2, appDate().getInt("State", 0));
        // scan returns the intent the screen started, so the capture screen class and prompt can
        // be checked.
        Intent capture = scan(main, "P0001");
        assertEquals(CustomCaptureActivity.class.getName(), capture.getComponent().getClassName());
        assertEquals("请将条码置于框内扫描", capture.getStringExtra(Intents.Scan.PROMPT_MESSAGE));
        // An OK result carrying P0001 starts BarcodeScanActivity with that code as the barcode
        // extra.
        assertEquals("P0001", nextStarted(main, BarcodeScanActivity.class).getStringExtra("barcode"));

        // null makes scan answer RESULT_CANCELED, which is reported as a cancelled scan.
        scan(main, null);
        assertEquals("取消扫描", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeScannerNeedsLoginAndCertification() {
        MainActivity main = launch();
        // Nobody is signed in yet, so the tap is refused before any scanner starts.
        tapLater(main.findViewById(R.id.iv_scan));
        assertTrue(ShadowToast.showedToast("请您先登录"));

        signIn("13800000002", PASSWORD);
        main = launch();
        waitFor("profile", () -> appDate().getInt("State", 0) == -1);
        waitForAnswers();
        String[] messages = {"请完善认证信息", "您的信息正在认证中，请耐心等待", "认证不通过,请重新提交"};
        // Paired with messages by index: -1 asks for the details to be completed, 1 says review is
        // pending, 3 says the review failed.
        int[] states = {-1, 1, 3};
        for (int i = 0; i < states.length; i++) {
            appDate().putInt("State", states[i]);
            tapLater(main.findViewById(R.id.iv_scan));
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
        // Drains every activity started on main and checks none is a scan action, proving each
        // refused tap opened no scanner.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(Intents.Scan.ACTION.equals(started.getAction()));
        }
    }

    @Test
    public void defaultScanRecordsTheProcedureForTheWorker() {
        BarcodeScanActivity activity = open("P0001");
        choose("裁片");
        View panel = panel(activity);
        // The panel's count comes from the packet, 20 for P0001.
        assertEquals("扫描成功：裁片 20件", textOf(panel, R.id.tv_result));
        assertEquals("工序:裁片", textOf(panel, R.id.tv_work_name));
        assertEquals("20", textOf(panel, R.id.et_num));

        // Scanning the packet again shows who holds the procedure; it can't be picked any more.
        scan(activity, "P0001");
        RecyclerView rows = rows();
        assertEquals("张三", textOf(rows.getChildAt(0), R.id.tv_scanUser));
        // The held row ignores the tap, so confirming has no procedure picked.
        click(rows.getChildAt(0));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertEquals("请先选择工序", ShadowToast.getTextOfLatestToast());
    }

    /** The procedure dialog opened with a theme: its barcode's rows, a row view used again, a cleared pick, a failed scan. */
    @Test
    public void themedProcedureDialogKeepsBarcodeColoursPicksAndScanErrors() {
        BarcodeScanActivity activity = open("P0001");
        // Builds the dialog directly with a style and another packet, P0002, instead of through
        // the screen's scan.
        ChoiceWorkDialog dialog = new ChoiceWorkDialog(activity, R.style.my_dialog, "P0002");
        dialog.show();
        RecyclerView rows = rows();
        // Without an animator, rebinds and selection changes show at once instead of after an
        // animation.
        rows.setItemAnimator(null);
        // 裁片 is taken on P0002: its colour leaves with it when the row view shows 缝合.
        RecyclerView.Adapter adapter = rows.getAdapter();
        // A single holder bound to row 0 and then to row 1 checks that reusing a view clears the
        // colour a held row sets.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        assertTrue(holder.itemView.getBackground() instanceof ColorDrawable);
        adapter.bindViewHolder(holder, 1);
        assertFalse(holder.itemView.getBackground() instanceof ColorDrawable);
        // 缝合 picked and cleared, then 挡车检验 picked: drawn again, only 挡车检验 shows picked.
        click(itemAt(rows, 1));
        click(itemAt(rows, 1));
        click(itemAt(rows, 2));
        // A full redraw rebinds every row, so selection must come from the data and not from the
        // old views.
        adapter.notifyDataSetChanged();
        assertFalse(itemAt(rows, 1).isSelected());
        assertTrue(itemAt(rows, 2).isSelected());
        // A default scan the server fails says so.
        click(itemAt(rows, 1));
        // From here the default-scan route answers 500; the toast reset makes the wait below see
        // only the new message.
        StubServer.breakRoute("v2/barcode/scan/default", 500);
        ShadowToast.reset();
        click(dialog.findViewById(R.id.tv_confirm));
        waitFor("the error", () -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void defectOrBasketCodeNeedsAPacketFirst() {
        // A basket code as the first scan is refused because no packet has been scanned yet.
        open("G0001");
        assertEquals("请先扫描小包条码", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        BarcodeScanActivity activity = open(DEFECT);
        assertEquals("请先扫描小包条码", ShadowToast.getTextOfLatestToast());
        // A refused defect code opens no procedure dialog.
        assertEquals(null, ShadowDialog.getLatestDialog());
        ShadowToast.reset();
        // Scanning a basket code from the screen's own button is refused in the same way.
        scan(activity, "G0001");
        assertEquals("请先扫描小包条码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loomCheckPanelCountsTakesADefectAndShowsDetails() {
        BarcodeScanActivity activity = open("P0001");
        choose("挡车检验");
        View panel = panel(activity);
        assertEquals("工序：挡车检验", textOf(panel, R.id.tv_work_name));
        // Both counts start at 0 here, so the first decrement is refused. Then good becomes 1, and
        // faults go 0 → 1 → 0, with the last minus refused.
        click(panel.findViewById(R.id.iv_qualified_minus));
        assertEquals("正品数量不能小于0", ShadowToast.getTextOfLatestToast());
        click(panel.findViewById(R.id.iv_qualified__plus));
        click(panel.findViewById(R.id.iv_unqualified_plus));
        click(panel.findViewById(R.id.iv_unqualified_minus));
        click(panel.findViewById(R.id.iv_unqualified_minus));
        assertEquals("次品数量不能小于0", ShadowToast.getTextOfLatestToast());
        assertEquals("1", textOf(panel, R.id.et_qualified_num));
        assertEquals("0", textOf(panel, R.id.et_unqualified_num));

        scan(activity, DEFECT);
        assertEquals("断线", textOf(panel, R.id.et_defect));

        click(panel.findViewById(R.id.tv_detail));
        Dialog detail = ShadowDialog.getLatestDialog();
        // textOf takes a View, so the dialog's decor view is used to reach its fields.
        assertEquals("SO20240601", textOf(detail.getWindow().getDecorView(), R.id.tv_order_no));
        assertEquals("条码：P0001", textOf(detail.getWindow().getDecorView(), R.id.tv_barcode));
        assertEquals("工序：挡车检验", textOf(detail.getWindow().getDecorView(), R.id.tv_work_name));
        click(detail.findViewById(R.id.tv_know));
        assertFalse(detail.isShowing());
    }

    @Test
    public void sortingSubmitsPassAndFaultWithAScannedDefect() {
        BarcodeScanActivity activity = open("P0003");
        choose("分检");
        View panel = panel(activity);
        // P0003 holds 12 units. Each fault added moves one unit out of the good count: 12 becomes
        // 11 after one plus.
        assertEquals("12", textOf(panel, R.id.et_qualified_num));
        click(panel.findViewById(R.id.iv_unqualified_plus));
        assertEquals("11", textOf(panel, R.id.et_qualified_num));
        click(panel.findViewById(R.id.tv_submit));
        assertEquals("请扫描疵点类型", ShadowToast.getTextOfLatestToast());

        scan(activity, DEFECT);
        click(panel.findViewById(R.id.tv_submit));
        // After a successful submit the fault count and the defect are reset, so the next fault
        // needs a new scan.
        waitForText(panel, R.id.tv_result, "操作成功");
        assertEquals("0", textOf(panel, R.id.et_unqualified_num));
        assertEquals("", textOf(panel, R.id.et_defect));

        // The packet now holds the 11 that passed, which caps the fault count; a fault needs a new defect.
        for (int i = 0; i < 12; i++) {
            click(panel.findViewById(R.id.iv_unqualified_plus));
        }
        assertEquals("次品数量不能大于小包数量", ShadowToast.getTextOfLatestToast());
        assertEquals("11", textOf(panel, R.id.et_unqualified_num));
        click(panel.findViewById(R.id.tv_submit));
        assertEquals("请扫描疵点类型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qualityRepairCountCreatesARepairPacket() {
        BarcodeScanActivity activity = open("P0004");
        choose("总检");
        View panel = panel(activity);
        // List of procedures a repair can be sent back to, filled asynchronously; five rows are
        // expected for this packet.
        RecyclerView works = (RecyclerView) panel.findViewById(R.id.rv_qualified_work);
        waitFor("repair procedures", () -> works.getChildCount() == 5);
        click(panel.findViewById(R.id.iv_plus));
        click(panel.findViewById(R.id.iv_plus));
        // P0004 holds 10 units, so two repairs leave 10 - 2 = 8 good.
        assertEquals("8", textOf(panel, R.id.et_qualified_num));
        // The second row is the procedure the new repair packet later reports.
        click(works.getChildAt(1));
        click(panel.findViewById(R.id.tv_submit));
        waitForText(panel, R.id.tv_result, "操作成功");
        assertEquals("0", textOf(panel, R.id.et_repair_num));

        // The new repair packet goes back to the chosen procedure with the two units.
        scan(activity, "F0002");
        View repair = panel(activity);
        assertEquals("工序：缝合", textOf(repair, R.id.tv_work_name));
        assertEquals("2", textOf(repair, R.id.et_qualified_num));
    }

    @Test
    public void qualityChecksRepairAndFaultCounts() {
        BarcodeScanActivity activity = open("P0004");
        choose("总检");
        View panel = panel(activity);
        // Repair: never more than the packet, never beside faults, only to a chosen procedure.
        for (int i = 0; i < 11; i++) {
            click(panel.findViewById(R.id.iv_plus));
        }
        assertEquals("返修数量不能大于小包数量", ShadowToast.getTextOfLatestToast());
        assertEquals("10", textOf(panel, R.id.et_repair_num));
        assertEquals("0", textOf(panel, R.id.et_qualified_num));
        // Repairs and faults are exclusive, so a fault is refused while repairs are above 0.
        click(panel.findViewById(R.id.iv_unqualified_plus));
        assertEquals("返修和次品不能同时提交", ShadowToast.getTextOfLatestToast());
        click(panel.findViewById(R.id.tv_submit));
        assertEquals("请选择返修工序", ShadowToast.getTextOfLatestToast());
        // Eleven taps bring repairs back from 10 to 0, and the eleventh is refused.
        for (int i = 0; i < 11; i++) {
            click(panel.findViewById(R.id.iv_minus));
        }
        assertEquals("返修数量不能小于0", ShadowToast.getTextOfLatestToast());

        // Faults need a scanned defect.
        click(panel.findViewById(R.id.iv_unqualified_plus));
        // The rule works both ways: a repair is refused while there is a fault.
        click(panel.findViewById(R.id.iv_plus));
        assertEquals("返修和次品不能同时提交", ShadowToast.getTextOfLatestToast());
        click(panel.findViewById(R.id.tv_submit));
        assertEquals("请扫描次品类型条码", ShadowToast.getTextOfLatestToast());
        scan(activity, DEFECT);
        assertEquals("断线", textOf(panel, R.id.et_defect));
        click(panel.findViewById(R.id.tv_submit));
        waitForText(panel, R.id.tv_result, "操作成功");
        assertEquals("", textOf(panel, R.id.et_defect));
        assertEquals("0", textOf(panel, R.id.et_unqualified_num));
    }

    @Test
    public void aTappedProcedureTogglesAndANewPacketStartsWithNone() {
        BarcodeScanActivity activity = open("P0004");
        choose("总检");
        RecyclerView works = (RecyclerView) panel(activity).findViewById(R.id.rv_qualified_work);
        waitFor("repair procedures", () -> works.getChildCount() == 5);
        // Picking row 3 leaves row 1 unpicked, and tapping row 3 again clears it, so no row stays
        // picked.
        click(works.getChildAt(1));
        click(works.getChildAt(3));
        click(works.getChildAt(3));
        for (ProcedureBean work : ((WorkAdapter) works.getAdapter()).getData()) {
            assertFalse(work.isSelected());
        }
        // This pick is made only to check it is not carried over to the next packet.
        click(works.getChildAt(2));

        scan(activity, "P0003");
        choose("总检");
        View panel = panel(activity);
        click(panel.findViewById(R.id.iv_plus));
        // One repair is set with no procedure picked on the new packet, so the submit is refused.
        click(panel.findViewById(R.id.tv_submit));
        assertEquals("请选择返修工序", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changeBasketSubmitsTheCountAndClearsThePacket() {
        BarcodeScanActivity activity = open("P0005");
        choose("改篮");
        View panel = panel(activity);
        // A basket change starts with the packet's count, 15 for P0005.
        assertEquals("15", textOf(panel, R.id.et_num));
        scan(activity, DEFECT);
        // A basket change accepts no defect, so the scanned defect is refused.
        assertEquals("当前工序不需要维护疵品", ShadowToast.getTextOfLatestToast());
        click(panel.findViewById(R.id.iv_minus));
        click(panel.findViewById(R.id.tv_submit));
        waitForText(panel, R.id.tv_result, "操作成功");
        // A successful basket change clears the packet from the panel, so later scans and buttons
        // ask for a packet again.
        assertEquals("", textOf(panel, R.id.et_num));
        assertEquals("", textOf(panel, R.id.tv_work_name));

        ShadowToast.reset();
        scan(activity, DEFECT);
        assertEquals("请先扫描小包条码", ShadowToast.getTextOfLatestToast());
        // The blank panel's buttons ask for a packet too.
        ShadowToast.reset();
        click(panel.findViewById(R.id.iv_plus));
        assertEquals("请先扫描小包条码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repairQcSubmitsWithinTheRepairCount() {
        BarcodeScanActivity activity = open("F0001");
        View panel = panel(activity);
        assertEquals("工序：缝合", textOf(panel, R.id.tv_work_name));
        // Repair packet F0001 holds 3, and good units are capped at that repair count.
        assertEquals("3", textOf(panel, R.id.et_qualified_num));
        click(panel.findViewById(R.id.iv_qualified_plus));
        assertEquals("正品数量不能大于返修数量", ShadowToast.getTextOfLatestToast());
        // One fault moves a unit out of the good count (3 → 2); after the submit the packet holds
        // those 2.
        click(panel.findViewById(R.id.iv_unqualified_plus));
        click(panel.findViewById(R.id.tv_submit));
        waitForText(panel, R.id.tv_result, "操作成功");
        assertEquals("0", textOf(panel, R.id.et_unqualified_num));
        // The repair packet now holds the two that passed.
        click(panel.findViewById(R.id.iv_qualified_plus));
        assertEquals("2", textOf(panel, R.id.et_qualified_num));

        click(panel.findViewById(R.id.tv_detail));
        Dialog detail = ShadowDialog.getLatestDialog();
        assertEquals("物料编码：M-8801", textOf(detail.getWindow().getDecorView(), R.id.tv_material_no));

        scan(activity, "F9999");
        waitForToast("返修条码不存在");
        // An unknown repair code removes the current panel, leaving sv_result empty.
        assertEquals(0, ((ScrollView) activity.findViewById(R.id.sv_result)).getChildCount());
    }

    /** The worker signed in and certified, as the personal centre leaves it; the screen as the home tab opens it. */
    private BarcodeScanActivity open(String barcode) {
        signIn(WORKER_PHONE, PASSWORD);
        // Writes what the personal centre would store after a certified profile, so the screen
        // passes its sign-in and certification checks without a profile request.
        appDate().putInt("State", 2);
        appDate().putString("CertID", "330782199001011234");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BarcodeScanActivity.class);
        return Robolectric.buildActivity(BarcodeScanActivity.class, intent.putExtra("barcode", barcode)).setup().get();
    }

    /** Starts the screen's scanner and hands back what the capture screen reads (null: cancelled). */
    private static Intent scan(Activity activity, String contents) {
        // Goes through tapLater, so scans in one test stay at least a second apart.
        tapLater(activity.findViewById(R.id.iv_scan));
        // Finds the pending request the screen started with IntentIntegrator's request code, so
        // the result is delivered to that request.
        ShadowActivity.IntentForResult started = forResult(activity, IntentIntegrator.REQUEST_CODE);
        if (contents == null) {
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        } else {
            // Intents.Scan.RESULT is the extra a result is parsed from, so the screen receives
            // contents as the scanned text.
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, contents));
        }
        return started.intent;
    }

    /** The scan buttons take one click a second (wall time), as a person would press them. */
    private static void tapLater(View view) {
        try {
            // Sleeps out what remains of the second. For example, last tap at 10000 and now 10400
            // gives 10000 + 1001 - 10400 = 601 ms; a gap of a second or more gives 0.
            Thread.sleep(Math.max(0, lastTap + 1001 - System.currentTimeMillis()));
        } catch (InterruptedException e) {
            // Turns an interrupt into a test failure instead of tapping early.
            throw new AssertionError(e);
        }
        click(view);
        // Recorded after the click, so the next wait counts from when this tap ended.
        lastTap = System.currentTimeMillis();
    }

    private static RecyclerView rows() {
        final RecyclerView rows = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rv_content);
        // The procedure list loads asynchronously; six rows is the full list these packets are
        // expected to show.
        waitFor("procedures", () -> rows.getChildCount() == 6);
        return rows;
    }

    private static void choose(String workName) {
        RecyclerView rows = rows();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Clicks every row with a matching name. With no match nothing is picked, and
            // confirming then sends no procedure.
            if (workName.equals(textOf(rows.getChildAt(i), R.id.tv_procedureName))) {
                rows.getChildAt(i).performClick();
            }
        }
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
    }

    private static View panel(final BarcodeScanActivity activity) {
        final ScrollView result = (ScrollView) activity.findViewById(R.id.sv_result);
        // The panel is added once the scan's answer arrives; exactly one child means it is in
        // place.
        waitFor("panel", () -> result.getChildCount() == 1);
        return result.getChildAt(0);
    }

}
