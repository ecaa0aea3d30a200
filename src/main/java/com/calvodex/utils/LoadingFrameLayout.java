/*
 * A FrameLayout that stacks content with a loading overlay on top. The overlay comes from
 * fragment_loading_framelayout, shows a looping animated image and asks a listener to reload when
 * tapped. Callers drive the state: startLoading() restarts the animation, completeLoading() hides
 * the overlay, and loadingFailed() shows it again. When the layout wraps an existing view,
 * loadingFailed() also removes that view. Each state change is posted to the view's queue, so it
 * runs on the UI thread in call order.
 */
package com.calvodex.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calvodex.R;

/**
 * 替换加载失败和加载中布局
 */
public class LoadingFrameLayout extends FrameLayout {

    private RelativeLayout mLoadingView;
    private ImageView mIvLoading;
    private OnReloadListener mOnReloadListener;
    private AnimationDrawable mAnimationDrawable;
    /**
     * Set only by the View constructor; it stays null for the layout-id constructor, so
     * loadingFailed() leaves inflated content in place.
     */
    private View view = null;

    public LoadingFrameLayout(@NonNull Context context, @LayoutRes int layout) {
        super(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The content is inflated first so the overlay, added after it, draws on top in the
        // FrameLayout.
        layoutInflater.inflate(layout, this);
        // inflate with a root returns that root (this), so the lookups below search the whole
        // layout, content included.
        View view = layoutInflater.inflate(R.layout.fragment_loading_framelayout, this);
        this.mLoadingView = (RelativeLayout) view.findViewById(R.id.load_view);
        this.mIvLoading = (ImageView) view.findViewById(R.id.iv_loading);
        this.mLoadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnReloadListener must be called before the overlay can be tapped, or this
                // throws NullPointerException.
                mOnReloadListener.onReload();
            }
        });
        init(context);
    }

    /**
     * Wraps a view that already exists and keeps a reference to it, so loadingFailed() can remove
     * it. contentView must have no parent yet, or addView throws.
     */
    public LoadingFrameLayout(@NonNull Context context, View contentView) {
        super(context);
        addView(contentView);
        this.view = contentView;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.fragment_loading_framelayout, this);
        this.mLoadingView = (RelativeLayout) view.findViewById(R.id.load_view);
        this.mIvLoading = (ImageView) view.findViewById(R.id.iv_loading);
        this.mLoadingView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnReloadListener.onReload();
            }
        });
        init(context);
    }

    private void init(Context context) {
        // setOneShot(false) makes the frames loop until stopped.
        mAnimationDrawable = new AnimationDrawable();
        mAnimationDrawable.setOneShot(false);
        mIvLoading.setImageDrawable(mAnimationDrawable);
        // Starting is posted because an AnimationDrawable started before its view is attached does
        // not run.
        mIvLoading.post(new Runnable() {
            @Override
            public void run() {
                mAnimationDrawable.start();
            }
        });
    }

    /**
     * 加载完成，隐藏占位布局
     */
    public void completeLoading() {
        this.post(new Runnable() {
            @Override
            public void run() {
                mLoadingView.setVisibility(GONE);
            }
        });
    }

    private void stopLoading() {
        AnimationDrawable animationDrawable = (AnimationDrawable) mIvLoading.getDrawable();
        animationDrawable.stop();
    }

    /**
     * 开始加载
     */
    public void startLoading() {
        this.post(new Runnable() {
            @Override
            public void run() {

                // The drawable is set again before it is read back, so the cast always holds.
                mIvLoading.setImageDrawable(mAnimationDrawable);
                AnimationDrawable animationDrawable = (AnimationDrawable) mIvLoading.getDrawable();
                animationDrawable.start();
            }
        });


    }

    public void loadingFailed() {
        this.post(new Runnable() {
            @Override
            public void run() {
                // Showing the overlay again re-enables tap-to-reload.
                mLoadingView.setVisibility(VISIBLE);
                if (view != null) {
                    removeView(view);
                }
            }
        });
    }


    public void setOnReloadListener(OnReloadListener onReloadListener) {
        mOnReloadListener = onReloadListener;
    }

    public interface OnReloadListener {
        void onReload();
    }

}
