/*
 * Wallet screen. Each time the activity resumes, it fetches the wallet from the server and shows
 * the balance, price, count and deposit status in four text fields. The click handler picks the
 * next screen from the tapped view's tag. The deposit button reads the status text left by that
 * fetch to decide which recharge mode to open.
 */
package com.lorlalin.paopaosharecar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlalin.ZRActivity;

import klr.mode.MSCJSONArray;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.web.MSCOpenUrlRunnable;
import klr.web.MSCUrlManager;

import org.json.JSONException;

public class MyCard extends ZRActivity {
    @BindView(R.id.mcta)
    TextView mcta;
    @BindView(R.id.mctb)
    TextView mctb;
    @BindView(R.id.mctc)
    TextView mctc;
    @BindView(R.id.mctd)
    TextView mctd;
    /**
     * A single mode object passed to Recharge by the deposit button; id is always set to "1" and
     * type is chosen on each click.
     */
    MSCMode recharge = new MSCMode();

    public void onClick_mycard(View v) {
        switch (getTag(v)) {
            case 0: {
                startMSCActivity(Recharge.class);
                break;
            }
            case 1: {
                startMSCActivity(CardInfo.class);
                break;
            }
            case 2: {
                // Compares against the text written in onResume. Before the fetch finishes, or
                // when the status is unpaid or short, type 0 is used; only the paid status gives
                // type 1.
                if (!mctd.getText().toString().equalsIgnoreCase("已交押金")) {
                    recharge.id = "1";
                    // recharge is reused, so a type 1 left from a paid deposit is reset.
                    recharge.type = 0;
                    startMSCActivity(Recharge.class, recharge);
                } else {
                    recharge.id = "1";
                    recharge.type = 1;
                    startMSCActivity(Recharge.class, recharge);
                }
                break;
            }
            case 3: {
                startMSCActivity(Invoice.class);
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MSCUrlManager url = new MSCUrlManager("/App/User/wallet");
        url.run(new MSCOpenUrlRunnable() {

            @Override
            public void onTrueControl(MSCJSONObject object, MSCJSONArray array) throws JSONException {
                super.onTrueControl(object, array);
                mcta.setText(object.optString("balance"));
                mctb.setText(object.optString("price"));
                mctc.setText(object.optString("number") + "张");
                // Any other needCash value leaves the previous status text unchanged.
                switch (object.optString("needCash")) {
                    case "3":
                        mctd.setText("已交押金");
                        break;
                    case "1":
                        mctd.setText("未交押金");
                        break;
                    case "2":
                        mctd.setText("押金不足");
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycard);
        // Binding right after setContentView fills the fields before onResume, which runs after
        // onCreate, writes into them.
        ButterKnife.bind(this);
        setMSCtitle("我的钱包");
    }
}
