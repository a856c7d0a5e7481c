/*
 * Popup that shows a forecast for one city. Its only button reopens the main screen on that city's
 * key, closes the popup and then notifies an optional listener. The context and key are stored at
 * construction for use by that click.
 */
package com.ralsalia.weather.ui.pop;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralsalia.weather.MainActivity;
import com.ralsalia.weather.R;

public class WeatherForcastPopWindow extends BasePopupWindow {

    @BindView(R.id.rl_backgroud)
    RelativeLayout rlBackgroud;
    @BindView(R.id.tv_forcast_title)
    TextView tvForcastTitle;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_weather_text)
    TextView tvWeatherText;
    @BindView(R.id.iv_forcast_icon)
    ImageView ivForcastIcon;
    @BindView(R.id.tv_temp)
    TextView tvTemp;
    @BindView(R.id.btn_got)
    Button btnGot;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_city)
    TextView tvCity;
    private Context context;
    private String cityKey;
    /**
     * Optional. When null, the got-it click still navigates and dismisses; only the callback is
     * skipped.
     */
    public PopListener listener;

    @OnClick(R.id.btn_got)
    public void onViewClicked() {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("newCityKey", cityKey);
        // NEW_TASK lets the start work when the stored context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        dismiss();
        if (listener != null){
            listener.onGotIt();
        }
    }

    /**
     * Callback for the got-it button, fired after the popup has been dismissed.
     */
    public interface PopListener{
        void onGotIt();
    }



    protected WeatherForcastPopWindow(Context context, String cityKey) {
        super(context);
        this.context = context;
        this.cityKey = cityKey;
    }
}
