/*
 * Lets the user pick a start and end date through a DatePickerDialog, then opens ComWebActivity
 * with a summary URL built from the stored user id and both dates. The mark field records which
 * label opened the dialog, and the dialog callback writes either the start or the end fields to
 * match. The hz click validates those fields before navigating: both dates must be picked and the
 * end must not precede the start.
 */
package com.code.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.Manager.SpManager;
import com.almevik.BaseActivity;
import com.braraTra.ComWebActivity;

import io.dcloud.H554104DE.R;

import java.util.Calendar;

public class BJHZ_OwnerActivity extends BaseActivity {
    private TextView hz, stime, etime;
    private DatePickerDialog dialog;
    /**
     * Months are stored 1-based; all six stay zero until a date is picked, which the hz check
     * relies on.
     */
    private int sY, sM, sD, eY, eM, eD;// 开始年月日，结束年月日
    private String startTime, endTime;
    private Calendar calendar;
    /**
     * Read later by the dialog callback, not when the dialog is shown, so it must be set before
     * showDialog.
     */
    private int mark;// 1代表开始时间，2代表结束时间

    @Override
    public Object getContentLayoutResId() {
        return R.layout.bjhz_time;
    }

    @Override
    protected void initContentView() {
        updateMidTitle("办件汇总");
        stime = getViewById(R.id.stime);
        etime = getViewById(R.id.etime);
        hz = getViewById(R.id.hz);
        stime.setOnClickListener(this);
        etime.setOnClickListener(this);
        hz.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.stime:
                mark = 1;
                showDialog();
                break;
            case R.id.etime:
                mark = 2;
                showDialog();
                break;
            case R.id.hz:
                // 结束日期不能早于开始日期
                int startDate = sY * 10000 + sM * 100 + sD;
                int endDate = eY * 10000 + eM * 100 + eD;
                // Each date is packed as year*10000 + month*100 + day; since month and day are
                // both below 100, int order matches calendar order, e.g. year Y, month 3, day 9
                // becomes Y*10000+309. If only the start was picked, endDate stays 0 and this
                // fails, so nothing opens.
                if (endDate >= startDate) {
                    String sdate = stime.getText() + "";
                    String edate = etime.getText() + "";
                    // Also covers the case where neither date was picked, since 0 >= 0 passes the
                    // check above; the labels change from 开始时间 and 结束时间 only in onDateSet.
                    if (!"开始时间".equals(sdate) && !"结束时间".equals(edate)) {
                        Intent intent = new Intent();
                        intent.putExtra("title", "办件汇总");
                        // startTime and endTime are the zero-padded year-month-day strings built
                        // in onDateSet; user_id comes from SpManager.
                        intent.putExtra("url", "http://203.0.113.10:8093/phone_interface2.jsp?" + "action_type=hz_count"
                                + "&user_id=" + SpManager.getLString("user_id")
                                + "&st=" + startTime + "&et=" + endTime);
                        intent.setClass(BJHZ_OwnerActivity.this, ComWebActivity.class);
                        intentTo(intent, false);
                    }
                }
                break;
        }
    }


    public void showDialog() {
        // A fresh Calendar each time, so the picker opens on the current date rather than on the
        // last chosen one.
        calendar = Calendar.getInstance();
        // 创建日期选择界面
        dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, so it is shifted by one and padded to two digits:
                // index 2 gives "03", and day 7 gives "07".
                String month = (monthOfYear + 1) >= 10 ? ((monthOfYear + 1) + "") : "0" + (monthOfYear + 1);
                String day = dayOfMonth >= 10 ? dayOfMonth + "" : "0" + dayOfMonth;
                switch (mark) {
                    case 1:
                        sY = year;
                        sM = monthOfYear + 1;
                        sD = dayOfMonth;
                        startTime = year + "-" + month + "-" + day;
                        stime.setText(startTime);
                        break;
                    case 2:
                        eY = year;
                        eM = monthOfYear + 1;
                        eD = dayOfMonth;
                        endTime = year + "-" + month + "-" + day;
                        etime.setText(endTime);
                        break;
                }

            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();

    }

}
