/*
 * Animates the edit controls of city rows in place when a row is changed with a string status
 * payload, and falls back to the default animator otherwise. recordPreLayoutInformation turns the
 * first string payload of a plain change into a CityItemHolderInfo. animateChange picks it up,
 * cancels whatever is still running on that holder and calls runCityAnimation. Each started
 * animator is stored in one of four maps keyed by holder, and its end listener removes it again.
 * dispatchIfIdle reports the holder finished only once all four maps are empty for it, and
 * endAnimation and endAnimations cancel through the same maps.
 */
package com.ralsalia.weather.citymanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.ralsalia.weather.R;
import com.ralsalia.weather.util.LogUtils;
import com.ralsalia.weather.util.ObjectAnimUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CityManageItemAnimator extends DefaultItemAnimator {

    /**
     * Shared by every row; the overshoot tension of 1 gives growing buttons a small bounce past
     * full size before they settle.
     */
    private static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();
    private static final OvershootInterpolator overshootInterpolator = new OvershootInterpolator(1);


    /**
     * Running animators per holder, one map per animation role; an entry exists only between start
     * and end, so presence in any map means the holder is still busy.
     */
    Map<RecyclerView.ViewHolder, Animator> rotateAnimators = new HashMap<RecyclerView.ViewHolder, Animator>();
    Map<RecyclerView.ViewHolder, AnimatorSet> primaryAnimSets = new HashMap<RecyclerView.ViewHolder, AnimatorSet>();
    Map<RecyclerView.ViewHolder, AnimatorSet> secondaryAnimSets = new HashMap<RecyclerView.ViewHolder, AnimatorSet>();
    Map<RecyclerView.ViewHolder, AnimatorSet> overlayAnimSets = new HashMap<RecyclerView.ViewHolder, AnimatorSet>();

    /**
     * Returning true makes RecyclerView pass the same holder as both old and new to animateChange,
     * which is the only case the status animation handles.
     */
    @Override
    public boolean canReuseUpdatedViewHolder(@NonNull RecyclerView.ViewHolder viewHolder) {
        return true;
    }

    @NonNull
    @Override
    public ItemHolderInfo recordPreLayoutInformation(@NonNull RecyclerView.State state, @NonNull RecyclerView.ViewHolder viewHolder,
                                                     int changeFlags, @NonNull List<Object> payloads) {
        // Only an exact FLAG_CHANGED qualifies, and the first String payload wins; e.g.
        // notifyItemChanged(position, status) yields a CityItemHolderInfo carrying that status.
        // Any other change records the default info.
        if (changeFlags == FLAG_CHANGED) {
            for (Object payload : payloads) {
                if (payload instanceof String) {
                    return new CityItemHolderInfo((String) payload);
                }
            }
        }
        return super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads);
    }

    @Override
    public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder, @NonNull ItemHolderInfo preInfo,
                                 @NonNull ItemHolderInfo postInfo) {
        boolean handled;
        // Different holders mean a real view swap, so the default change animation applies.
        if (oldHolder != newHolder) {
            return super.animateChange(oldHolder, newHolder, preInfo, postInfo);
        } else if (preInfo instanceof CityItemHolderInfo) {
            CityItemHolderInfo holderInfo = (CityItemHolderInfo) preInfo;
            // Cancelling first runs the old animators' end listeners, which empty the maps before
            // the new animators are put in.
            cancelAnimations(newHolder);
            LogUtils.i("anim", "" + holderInfo.changeStatus);
            runCityAnimation((CityManagerAdapter.CityViewHolder) oldHolder, (CityManagerAdapter.CityViewHolder) newHolder, holderInfo.changeStatus);
            // For the four known statuses the maps now hold new entries, so nothing is dispatched
            // here; for any other status nothing was started and the holder is reported finished
            // at once.
            dispatchIfIdle((CityManagerAdapter.CityViewHolder) newHolder);
            handled = true;
        } else {
            handled = super.animateChange(oldHolder, newHolder, preInfo, postInfo);
        }

        return handled;
    }


    /**
     * Builds up to four animators for the status and starts only those that apply. The two delete
     * statuses play the remove-button rotation plus animSet1 (delete button) and animSet2 (sort
     * button). The two edit-button statuses play animSet2 plus animSet3 (remove button). Only
     * started animators go into the maps, so dispatchIfIdle waits for exactly those.
     */
    private void runCityAnimation(CityManagerAdapter.CityViewHolder oldCityHolder, final CityManagerAdapter.CityViewHolder cityHolder, final String status) {
        AnimatorSet animSet1 = new AnimatorSet();
        AnimatorSet animSet2 = new AnimatorSet();
        AnimatorSet animSet3 = new AnimatorSet();
        AnimatorSet.Builder animSet1Builder = null;
        AnimatorSet.Builder animSet2Builder = null;

        // Turns the remove button from -90 to 0 degrees in 300 ms; its start listener picks the
        // end-state icon for SHOW_DELETE and the plain icon for every other status.
        Animator rotateAnim = ObjectAnimator.ofFloat(cityHolder.removeButton, "rotation", new float[]{-90, 0});
        rotateAnim.setDuration(300);
        rotateAnim.setInterpolator(accelerateInterpolator);
        rotateAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (status.equals(CityManagerStatus.SHOW_DELETE)) {
                    cityHolder.removeButton.setBackgroundResource(R.drawable.ic_manage_city_delete_end);
                } else {
                    cityHolder.removeButton.setBackgroundResource(R.drawable.ic_manage_city_delete);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                rotateAnimators.remove(cityHolder);
                dispatchIfIdle(cityHolder);
            }
        });
        // The builders are assigned only for the two delete statuses, which are the only ones that
        // later call after(200) on them, so they are non-null where used.
        if (status.equals(CityManagerStatus.SHOW_DELETE)) {
            animSet1Builder = ObjectAnimUtils.scaleShowSet(animSet1, cityHolder.deleteButton, overshootInterpolator);
            animSet2Builder = ObjectAnimUtils.scaleDismissSet(animSet2, cityHolder.sortButton);
        } else if (status.equals(CityManagerStatus.HIDE_DELETE)) {
            animSet1Builder = ObjectAnimUtils.scaleDismissSet(animSet1, cityHolder.deleteButton);
            animSet2Builder = ObjectAnimUtils.scaleShowSet(animSet2, cityHolder.sortButton, overshootInterpolator);
        } else if (status.equals(CityManagerStatus.SHOW_EDIT_BUTTONS)) {
            ObjectAnimUtils.scaleShowSet(animSet3, cityHolder.removeButton, overshootInterpolator);
            animSet2Builder = ObjectAnimUtils.scaleShowSet(animSet2, cityHolder.sortButton, overshootInterpolator);
        } else if (status.equals(CityManagerStatus.HIDE_EDIT_BUTTONS)) {
            ObjectAnimUtils.scaleDismissSet(animSet3, cityHolder.removeButton);
            animSet2Builder = ObjectAnimUtils.scaleDismissSet(animSet2, cityHolder.sortButton);
        }
        // Start listeners force the starting scale (0 before growing, 1 before shrinking) and make
        // the view visible so it is drawn from that scale. End listeners hide shrunk views or
        // reset grown ones to full scale, then drop the map entry and try to dispatch.
        animSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (status.equals(CityManagerStatus.SHOW_DELETE)) {

                    ObjectAnimUtils.setScale0(cityHolder.deleteButton);
                } else if (status.equals(CityManagerStatus.HIDE_DELETE)) {

                    ObjectAnimUtils.setScale1(cityHolder.deleteButton);
                }
                cityHolder.deleteButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // After HIDE_DELETE the shrunk delete button leaves the layout.
                if (status.equals(CityManagerStatus.HIDE_DELETE)) {
                    cityHolder.deleteButton.setVisibility(View.GONE);
                } else if (status.equals(CityManagerStatus.HIDE_DELETE)) {
                    cityHolder.deleteButton.setVisibility(View.VISIBLE);
                }
                primaryAnimSets.remove(cityHolder);
                dispatchIfIdle(cityHolder);
            }
        });
        animSet2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (status.equals(CityManagerStatus.SHOW_DELETE)) {

                    ObjectAnimUtils.setScale1(cityHolder.sortButton);
                } else if (status.equals(CityManagerStatus.HIDE_DELETE)) {
                    ObjectAnimUtils.setScale0(cityHolder.sortButton);
                } else if (status.equals(CityManagerStatus.SHOW_EDIT_BUTTONS)) {
                    ObjectAnimUtils.setScale0(cityHolder.sortButton);
                } else if (status.equals(CityManagerStatus.HIDE_EDIT_BUTTONS)) {
                    ObjectAnimUtils.setScale1(cityHolder.sortButton);
                }

                cityHolder.sortButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (status.equals(CityManagerStatus.SHOW_DELETE)) {

                    cityHolder.sortButton.setVisibility(View.GONE);
                } else if (status.equals(CityManagerStatus.HIDE_DELETE)) {
                    ObjectAnimUtils.setScale1(cityHolder.sortButton);
                    cityHolder.sortButton.setVisibility(View.VISIBLE);
                } else if (status.equals(CityManagerStatus.SHOW_EDIT_BUTTONS)) {
                    ObjectAnimUtils.setScale1(cityHolder.sortButton);
                } else if (status.equals(CityManagerStatus.HIDE_EDIT_BUTTONS)) {
                    cityHolder.sortButton.setVisibility(View.GONE);
                }
                secondaryAnimSets.remove(cityHolder);
                dispatchIfIdle(cityHolder);
            }
        });
        animSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (status.equals(CityManagerStatus.SHOW_EDIT_BUTTONS)) {
                    ObjectAnimUtils.setScale0(cityHolder.removeButton);
                } else if (status.equals(CityManagerStatus.HIDE_EDIT_BUTTONS)) {
                    ObjectAnimUtils.setScale1(cityHolder.removeButton);
                }
                cityHolder.removeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (status.equals(CityManagerStatus.SHOW_EDIT_BUTTONS)) {
                    ObjectAnimUtils.setScale1(cityHolder.removeButton);
                } else if (status.equals(CityManagerStatus.HIDE_EDIT_BUTTONS)) {
                    cityHolder.removeButton.setVisibility(View.GONE);
                }
                overlayAnimSets.remove(cityHolder);
                dispatchIfIdle(cityHolder);
            }
        });
        // The growing half waits 200 ms so the outgoing button shrinks first: for SHOW_DELETE the
        // sort button shrinks from 0 ms and the delete button grows from 200 ms. HIDE_DELETE
        // reverses the roles.
        if (status.equals(CityManagerStatus.SHOW_DELETE)) {
            animSet1Builder.after(200);
        } else if (status.equals(CityManagerStatus.HIDE_DELETE)) {
            animSet2Builder.after(200);
        }


        // Each animator is put in its map right after starting, so its end listener finds and
        // removes that entry when it fires.
        if (status.equals(CityManagerStatus.SHOW_DELETE) || status.equals(CityManagerStatus.HIDE_DELETE)) {
            rotateAnim.start();
            animSet1.start();
            animSet2.start();
            rotateAnimators.put(cityHolder, rotateAnim);
            primaryAnimSets.put(cityHolder, animSet1);
            secondaryAnimSets.put(cityHolder, animSet2);
        }
        if (status.equals(CityManagerStatus.SHOW_EDIT_BUTTONS) || status.equals(CityManagerStatus.HIDE_EDIT_BUTTONS)) {
            animSet2.start();
            animSet3.start();
            secondaryAnimSets.put(cityHolder, animSet2);
            overlayAnimSets.put(cityHolder, animSet3);
        }

    }

    /**
     * Each cancel fires that animator's end listener, which removes only its own map entry, so the
     * later containsKey checks stay valid.
     */
    private void cancelAnimations(RecyclerView.ViewHolder holder) {
        if (rotateAnimators.containsKey(holder)) {
            rotateAnimators.get(holder).cancel();
        }

        if (primaryAnimSets.containsKey(holder)) {
            primaryAnimSets.get(holder).cancel();
        }

        if (secondaryAnimSets.containsKey(holder)) {
            secondaryAnimSets.get(holder).cancel();
        }

        if (overlayAnimSets.containsKey(holder)) {
            overlayAnimSets.get(holder).cancel();
        }
    }

    /**
     * Called after every animator ends; only the last one to end for a holder sees all four maps
     * clear and reports it.
     */
    private void dispatchIfIdle(CityManagerAdapter.CityViewHolder holder) {
        if (!rotateAnimators.containsKey(holder) && !primaryAnimSets.containsKey(holder) && !secondaryAnimSets.containsKey(holder) && !overlayAnimSets.containsKey(holder)) {
            dispatchAnimationFinished(holder);
        }
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        // Default animations end first, then the custom ones for this holder.
        super.endAnimation(item);
        cancelAnimations(item);
    }

    @Override
    public void endAnimations() {
        super.endAnimations();
        // Values are copied into a list first because each cancel runs an end listener that
        // removes from the same map, which would break iteration over the live values.
        for (Animator animator : new ArrayList<Animator>(this.rotateAnimators.values())) {
            animator.cancel();
        }
        for (AnimatorSet set : new ArrayList<AnimatorSet>(this.primaryAnimSets.values())) {
            set.cancel();
        }
        for (AnimatorSet set : new ArrayList<AnimatorSet>(this.secondaryAnimSets.values())) {
            set.cancel();
        }
        for (AnimatorSet set : new ArrayList<AnimatorSet>(this.overlayAnimSets.values())) {
            set.cancel();
        }
    }

    /**
     * Carries the status string from pre-layout recording to animateChange.
     */
    public static class CityItemHolderInfo extends ItemHolderInfo {
        public String changeStatus;

        public CityItemHolderInfo(String status) {
            this.changeStatus = status;
        }
    }
}
