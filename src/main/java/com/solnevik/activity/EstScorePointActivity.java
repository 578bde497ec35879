/*
 * Estimated-score paper screen built on GufenBasicPaperActivity, overriding paper creation,
 * hand-in and list refresh. handinPaper POSTs the paper id with Volley and parses the reply as
 * BaseBean<GufenReport> with Gson; on success it opens ProcisiouResultActivity and closes.
 * m_handerEstPoint handles two codes. Code 50433 carries a submit status which, if it allows
 * access to the report, requests EstReport one second later through callbackReport. Code 50434
 * carries that report and opens EstScoreResultActivity. callbackReport reads "pastpaperid" and
 * "success" from the bundle that setParams stored, so setParams must run before setData delivers a
 * MockStatistics.
 */
package com.solnevik.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.solnevik.bean.EstSubmitStatus;
import cn.solnevik.bean.GufenReport;
import cn.solnevik.bean.MockStatistics;
import cn.solnevik.bean.QuestionLists;
import cn.solnevik.custombean.BaseBean;
import cn.solnevik.net.ICallBack;
import cn.solnevik.net.NetDatedManagement;
import cn.solnevik.net.NetTaskManagement;
import cn.solnevik.net.URLConfigure;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.solnevik.basis.SolneVikBaseApplication;
import com.solnevik.contest.ui.ProcisiouGuActivity;
import com.solnevik.contest.ui.ProcisiouResultActivity;
import com.solnevik.main.ui.GufenBasicPaperActivity;
import com.solnevik.main.ui.R;
import com.solnevik.widgets.SimProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 估分卷
 */
@SuppressLint("HandlerLeak")
public class EstScorePointActivity extends GufenBasicPaperActivity {

    /**
     * Messages arriving while the activity is finishing are ignored. On each failure or success
     * path below, the shared m_prodialog is dismissed and cleared.
     */
    private Handler m_handerEstPoint = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (!EstScorePointActivity.this.isFinishing()) {
                switch (msg.what) {
                    case 50433:
                        if (null != m_prodialog) {
                            m_prodialog.dismiss();
                        }
                        m_prodialog = null;
                        // Treated as a failure when obj is null, is not an EstSubmitStatus, or
                        // getAccessToReport returns false.
                        if (null == msg.obj || !(msg.obj instanceof EstSubmitStatus)
                                || !((EstSubmitStatus) msg.obj).getAccessToReport()) {
                            Toast.makeText(EstScorePointActivity.this, "交卷失败", Toast.LENGTH_SHORT).show();
                        } else {
                            final EstSubmitStatus submitStatus = (EstSubmitStatus) msg.obj;
                            // The handler's own postDelayed; the report is requested 1000 ms later
                            // for the base class's gufenPaper.pastpaperid and the status returned
                            // by the submit.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NetTaskManagement.getInstance(EstScorePointActivity.this).EstReport(callbackReport, gufenPaper.pastpaperid, submitStatus.getStatus());
                                }
                            }, 1000);
                        }
                        break;
                    case 50434:
                        // Runs for every 50434 message, whether or not the report arrived.
                        NetDatedManagement.triggerAssignment();
                        if ((null != msg.obj) && (msg.obj instanceof MockStatistics)) {
                            // arg1 was filled by callbackReport.setData from the bundle's
                            // "success" string.
                            int success = msg.arg1;
                            gotoResult((MockStatistics) msg.obj, success);
                        } else {
                            if (null != m_prodialog) {
                                m_prodialog.dismiss();
                            }
                            m_prodialog = null;
                            Toast.makeText(EstScorePointActivity.this, "交卷失败", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    private ICallBack callbackReport = new ICallBack() {

        // Set by setParams. setData dereferences it for a MockStatistics result, so a null bundle
        // at that point throws.
        private Bundle bundle;

        @Override
        public void setProgress(int rate) {
        }

        @Override
        public void setData(Message msg) {
            Message data = new Message();
            data.what = 50434;
            data.obj = msg.obj;
            if (null != data.obj && data.obj instanceof MockStatistics) {
                ((MockStatistics) data.obj).setPastpaperid(Integer.valueOf(bundle.getString("pastpaperid")));
                data.arg1 = Integer.valueOf(bundle.getString("success"));
            }
            m_handerEstPoint.sendMessage(data);
        }

        @Override
        public void setError(String errorinfo) {
            Message msg = Message.obtain();
            msg.what = 15678723;
            Bundle bundle = new Bundle();
            bundle.putString("errorinfo", errorinfo);
            msg.setData(bundle);
            m_handler.sendMessage(msg);
        }

        @Override
        public void setFinished(boolean flag) {
            // A failed finish sends an empty 50434 message, which the handler reports as "交卷失败".
            if (!flag) {
                Message msg = new Message();
                msg.what = 50434;
                m_handerEstPoint.sendMessage(msg);
            }
        }

        @Override
        public void setParams(Bundle bundle) {
            this.bundle = bundle;
        }
    };

    @Override
    protected void createPaper(final QuestionLists knowledge, final int nIndex) {
        // The dialog is shown first; after 1000 ms the dialog is dismissed and ProcisiouGuActivity
        // starts for a result with request code 0, given the paper, the question list and the
        // index.
        m_progress = new SimProgressDialog(this, getResources().getString(R.string.solnevik_warning_creating));
        m_progress.show();
        m_handerEstPoint.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(EstScorePointActivity.this, ProcisiouGuActivity.class);
                intent.putExtra("gufenPaper", gufenPaper);
                intent.putExtra("questionlist", knowledge);
                intent.putExtra("position", nIndex);
                if (null != m_progress) {
                    m_progress.dismiss();
                }
                startActivityForResult(intent, 0);
            }
        }, 1000);
    }

    private void gotoResult(MockStatistics statistic, int success) {
        if (null != statistic) {
            Intent intent = new Intent(this, EstScoreResultActivity.class);
            intent.putExtra("mockinfo", statistic);
            intent.putExtra("success", success);
            if (null != m_prodialog) {
                m_prodialog.dismiss();
            }
            m_prodialog = null;
            this.startActivity(intent);
            EstScorePointActivity.this.finish();
        } else {
            if (null != m_prodialog) {
                m_prodialog.dismiss();
            }
            m_prodialog = null;
        }
    }

    @Override
    protected void handinPaper() {
        // Volley calls both listeners on the main thread, so the dialog and toast calls inside
        // them run on the UI thread.
        StringRequest request = new StringRequest(Request.Method.POST,
                URLConfigure.URL_ESTIMATE_SUBMIT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        BaseBean<GufenReport> baseBean = null;
                        try {
                            // Malformed JSON is caught and leaves baseBean null, which leads to
                            // the failure toast.
                            baseBean = gson.fromJson(response.toString(), new TypeToken<BaseBean<GufenReport>>() {
                            }.getType());
                        } catch (JsonParseException e) {
                            baseBean = null;
                        }
                        if (m_prodialog != null) {
                            m_prodialog.dismiss();
                            m_prodialog = null;
                        }
                        if (null == baseBean) {
                            Toast.makeText(EstScorePointActivity.this, "交卷失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        gotoGufenReport(baseBean.data);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (m_prodialog != null) {
                            m_prodialog.dismiss();
                        }
                        m_prodialog = null;
                        Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<String, String>();
                // The paper id is the only form field sent.
                hashMap.put("paperid", String.valueOf(gufenPaper.paperid));
                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers come from URLConfigure's basic header map for this application context.
                Map<String, String> headerMap = URLConfigure.getInstance(getApplicationContext()).getBasicHeader();
                return headerMap;
            }
        };

        // no retries
        request.setRetryPolicy(new DefaultRetryPolicy(30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The tag lets the shared queue cancel this request by name.
        request.setTag("GufenJJ");
        // Queued on the application-wide Volley queue, so the request is not tied to this
        // activity.
        SolneVikBaseApplication.getQueues().add(request);
    }

    protected void gotoGufenReport(GufenReport gufenReport) {
        // The report is passed as an extra and this screen closes, so Back does not return to the
        // submitted paper.
        Intent intent = new Intent(this, ProcisiouResultActivity.class);
        intent.putExtra("gufenReport", gufenReport);
        startActivity(intent);
        finish();
    }

    @Override
    public void refreshList() {
        // Reloads the base class's data before the adapter redraws.
        getArrayData();
        m_adapter.notifyDataSetChanged();
    }
}
