/*
 * Test screen that drives PictorialSdkFacede from buttons. Each click calls one facade method and
 * reports the result in a toast or in the status TextView. The activity registers itself as the
 * data listener in onCreate and unregisters in onDestroy, so the download callbacks update the
 * status text only while it exists. The emergency-removal id query runs on a worker thread and
 * posts its result back with runOnUiThread.
 */
package com.ralsadex.joylockscreen.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.joylockscreen.R;
import com.ralsadex.joylockscreen.utils.JSONParserUtil;
import com.ralsadex.joylockscreen.wallpaper.bean.PictoriaSource;
import com.ralsadex.joylockscreen.wallpaper.bean.PictorialData;
import com.ralsadex.joylockscreen.wallpaper.sdk.IPictorialDataListener;
import com.ralsadex.joylockscreen.wallpaper.sdk.PictorialSdkFacede;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements IPictorialDataListener {
    private TextView statusText;

    private Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {

        }
    };

    /**
     * Starts true, so the first press of the flag button sends 2 and shows the all-network toast.
     * The next press sends 1, and the value keeps alternating from then on.
     */
    private boolean wifiOnly = true;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_layout);
        statusText = (TextView) this.findViewById(R.id.text);
        PictorialSdkFacede.registDataListener2(this);

        findViewById(R.id.path).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The literal 0 used as the duration here and in every toast below equals
                // Toast.LENGTH_SHORT.
                Toast.makeText(getApplicationContext(), "设置路径成功，开启杂志定期联网 ", 0)
                        .show();
                // Shows the external files directory, the same root that LoadDefaultPictorial
                // copies the default pictures into.
                statusText.setText(getApplicationContext().getExternalFilesDir(null).getAbsolutePath());
            }
        });

        findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictorialSdkFacede.obtainContent2();
                Toast.makeText(getApplicationContext(), "获取数据",
                        0).show();
            }
        });

        findViewById(R.id.source).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String ssss = null;
                List<PictoriaSource> sourceList = new ArrayList<PictoriaSource>();
                sourceList = PictorialSdkFacede.obtainSources2();
                // Only a non-empty source list is converted to JSON. Otherwise ssss stays null and
                // the no-new-data message is shown instead.
                if(!sourceList.isEmpty()){
                    ssss = JSONParserUtil.toJson(sourceList);
                }

                Log.d("SDK_VLIFE", "demo source=" + ssss);
                if (ssss != null) {
                    statusText.setText(ssss);
                } else {
                    statusText.setText("当前没有新数据");
                }
            }
        });

        findViewById(R.id.start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                boolean Success = PictorialSdkFacede.startAutoUpdate2();
                Toast.makeText(getApplicationContext(),
                        "杂志定期联网开启 " + "成功=" + Success, 0).show();
            }
        });

        findViewById(R.id.stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean Success = PictorialSdkFacede.stopAutoUpdate2();
                Toast.makeText(getApplicationContext(),
                        "杂志定期联网关闭 " + "成功=" + Success, 0).show();
            }
        });

        findViewById(R.id.flag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(wifiOnly) {
                    PictorialSdkFacede.setUpdateFlag2(2);
                    Toast.makeText(getApplicationContext(),
                            "全网下载", 0).show();
                    wifiOnly = false;
                }else {
                    PictorialSdkFacede.setUpdateFlag2(1);
                    Toast.makeText(getApplicationContext(),
                            "wifi下载", 0).show();
                    wifiOnly = true;
                }
            }
        });

        findViewById(R.id.subscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Source "1" is subscribed with state 1 here and unsubscribed with state 0 by the
                // next button.
                boolean Success = PictorialSdkFacede.subscribeSource2("1", 1);
                Toast.makeText(getApplicationContext(),
                        "订阅国家地理成功 =" + Success, 0).show();
            }
        });

        findViewById(R.id.unsubscribe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean Success = PictorialSdkFacede.subscribeSource2("1", 0);
                Toast.makeText(getApplicationContext(),
                        "取消国家地理成功 =" + Success, 0).show();
            }
        });
        findViewById(R.id.client_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the fixed content id "390" and repeats that id in the status text.
                boolean Success = PictorialSdkFacede.notifySyncContent2("390");
                Toast.makeText(getApplicationContext(),
                        "通知客户端 成功 =" + Success, 0).show();
                statusText.setText("id = 390 content 云帆跳转系统页面测试");
            }
        });

        findViewById(R.id.show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent().setClass(MainActivity.this, MainActivityShow.class));
            }
        });

        findViewById(R.id.id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query runs off the main thread and only the toast is posted back. list is
                // final so the inner Runnable can read it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final List list = PictorialSdkFacede.queryShelfMagazineId2();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // There are three outcomes: null reports failure, an empty list
                                // reports success with no ids, and a non-empty list shows its
                                // toString.
                                if(list == null){
                                    Toast.makeText(getApplicationContext(), "查询紧急下架ID " + "失败 ", 0).show();
                                }
                                if (list!= null && list.size() == 0) {
                                    Toast.makeText(getApplicationContext(), "查询紧急下架ID " + "成功 可是没有任何ID", 0).show();
                                }else if (list!= null && list.size() > 0) {
                                    Toast.makeText(getApplicationContext(), "查询紧急下架ID " + "成功 ID 为 " + list.toString(), 0).show();
                                }
                            }
                        });
                    }

                }).start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so that the facade no longer calls back into
        // this activity after it is destroyed.
        PictorialSdkFacede.unregistDataListener2(this);
    }

    @Override
    public void onDownloadSuccess(List<PictorialData> pictorialDataList) {
        Log.d("SDK_VLIFE", "====================>sdk download_success");
        statusText.setText("刚刚触发了主动更新杂志，并且已经下载好了 杂志请再次获取杂志");
    }

    @Override
    public void onDownloadEmpty(int arg1) {
        Log.d("SDK_VLIFE", "====================>sdk download_empty");
        statusText.setText("刚刚触发了主动更新杂志，但是没有新的更新");
    }
}
