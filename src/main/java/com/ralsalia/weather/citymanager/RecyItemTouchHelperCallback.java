/*
 * Handles drag reordering and swipe removal for the CityManagerAdapter list through
 * ItemTouchHelper. onMove swaps list entries one step at a time and swaps their sort values along
 * the way, so each position keeps its sort number. When the drag returns to idle,
 * onSelectedChanged writes every city's sort value through saveSortOrder and records the outcome
 * in CityManagerStatus.sortSaved. Casts in its methods require the adapter passed in to be a
 * CityManagerAdapter.
 */
package com.ralsalia.weather.citymanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.ralsalia.weather.R;
import com.ralsalia.weather.WeatherApplication;
import com.ralsalia.weather.bean.City;
import com.ralsalia.weather.bean.Weather;

import java.util.ArrayList;
import java.util.Collections;

public class RecyItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private Context context = WeatherApplication.getContext();
    RecyclerView.Adapter adapter;
    /**
     * Both stay -1 until onMove first runs; onSelectedChanged uses this to skip saving when
     * nothing has moved.
     */
    int fromPosition = -1;
    int toPosition = -1;
    boolean swipeEnabled;
    boolean longPressDragLocked;
    public RecyItemTouchHelperCallback(RecyclerView.Adapter adapter, boolean isSwipeEnabled, boolean isLongPressDragLocked) {
        this.adapter = adapter;
        this.swipeEnabled = isSwipeEnabled;
        this.longPressDragLocked = isLongPressDragLocked;
    }
    // 定义响应的方向（拖动与侧滑）
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 方向可对应四个方向：首先考虑布局的类型，因为布局不同所支持的item的拖动方向是不同的
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) { // GridView:
            final int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP
                    | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {  // LinearLayout:
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    /**
     * @param recyclerView   RecycleView
     * @param srcViewHolder  不断移动的item
     * @param targetViewHolder 不动的item
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder
            , RecyclerView.ViewHolder targetViewHolder) {
        // 不同的ViewHolder间拖动的时候调用
        // 得到当拖拽的viewHolder的Position,不断移动的item为 source
        int fromPosition = srcViewHolder.getAdapterPosition();
        // 拖拽到的目标位置,不动的item为 target
        int toPosition = targetViewHolder.getAdapterPosition();
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;

        // 得到RecycleView控件中显示的item的集合
        ArrayList<Weather> weatherList = ((CityManagerAdapter)adapter).getWeatherList();
            // 先数据交换，再刷新
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(weatherList, i, i + 1);
                    // 转为中间一项的，然后和后面一项数据的value相交换
                    City city = weatherList.get(i).getCity();
                    int sort = city.getSort();
                    City nextCity = weatherList.get(i + 1).getCity();
                    city.setSort(nextCity.getSort());
                    nextCity.setSort(sort);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(weatherList, i, i - 1);
                    //转为中间一项的，然后和前面一项数据的value相交换
                    City city = weatherList.get(i).getCity();
                    int sort = city.getSort();
                    City previousCity = weatherList.get(i - 1).getCity();
                    city.setSort(previousCity.getSort());
                    previousCity.setSort(sort);
                }
            }
        // 刷新方法(数据交换后刷新)
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    // 侧滑删除
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Removes the entry from the adapter's list and notifies; only the list is changed here.
        int position = viewHolder.getAdapterPosition();
        ((CityManagerAdapter)adapter).getWeatherList().remove(position);
        // 刷新
        adapter.notifyItemRemoved(position);
    }

    // 重写拖动生命周期管理
    // 选中Item的时候回调
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Any active drag or swipe highlights the row; the idle state ends the drag, clears
        // dragReady and saves the order if a move was recorded.
        if (ItemTouchHelper.ACTION_STATE_IDLE != actionState) {
            // 选中状态设置背景颜色
            viewHolder.itemView.setBackgroundColor(context.getResources().
                    getColor(R.color.background_color));
        } else if (ItemTouchHelper.ACTION_STATE_IDLE == actionState) {
            // 拖曳完成
            CityManagerStatus.dragReady = false;
            //如果没有排序则不保存
            if(fromPosition != -1 && toPosition != -1){
                //保存数据到数据库
                CityManagerStatus.sortSaved = saveSortOrder(((CityManagerAdapter)adapter).getWeatherList());
            }
        }

        // Called after the local handling so ItemTouchHelper's default behaviour still runs for
        // every state change.
        super.onSelectedChanged(viewHolder, actionState);
    }

    /**
     * 保存数据到数据库
     * @param weatherList
     */
    private boolean saveSortOrder(ArrayList<Weather> weatherList) {
        boolean success = true;
        for (Weather weather : weatherList) {
           City city = weather.getCity();
           int sortOder = city.getSort();
           try {
               city.updateSort(WeatherApplication.getContext(), sortOder);
           } catch (Exception e) {
               success = false;
               break ;
           }

        }
        return success;
    }

    // 恢复Item状态的时候回调
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // 拖曳完成后恢复背景颜色
        viewHolder.itemView.setBackgroundColor(0);
    }

    // 重写长按拖动可用
    @Override
    public boolean isLongPressDragEnabled() {
        // A drag needs all three: a mode other than STATUS_NONE, a touch on the sort handle
        // setting dragReady, and no lock given to the constructor.
        return CityManagerStatus.currentStatus != CityManagerStatus.STATUS_NONE
                && CityManagerStatus.dragReady && !longPressDragLocked;
    }

    // 重写侧滑可用吗
    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }
}
