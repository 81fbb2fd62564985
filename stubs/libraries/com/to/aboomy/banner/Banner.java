/*
 * Stand-in for aboomy Banner (com.to.aboomy:banner, support-library variant): not served by any
 * registry. A ViewPager whose pages the HolderCreator makes from the items; with more than one item
 * it loops (a copy of the last page before the first and of the first after the last), turns by
 * itself every autoTurningTime while not touched, and tells the indicator and the outer page
 * listener the real page index. Setters chain.
 */
package com.to.aboomy.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class Banner extends RelativeLayout {
    private static final long DEFAULT_AUTO_TIME = 2500L;

    private final ViewPager viewPager;
    private final List<Object> items = new ArrayList<>();
    private HolderCreator holderCreator;
    private Indicator indicator;
    private ViewPager.OnPageChangeListener outerPageChangeListener;
    private long autoTurningTime = DEFAULT_AUTO_TIME;
    private boolean isAutoPlay = true;
    private boolean isTurning;
    private int currentPage;

    private final Runnable autoRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAutoPlay && getRealCount() > 1) {
                // onPageSelected moves currentPage
                if (currentPage + 1 == getRealCount() + 2) {
                    // the copy of the first page stood last: go on from the real first one
                    viewPager.setCurrentItem(1, false);
                    post(this);
                } else {
                    viewPager.setCurrentItem(currentPage + 1);
                    postDelayed(this, autoTurningTime);
                }
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int real = toRealPosition(position);
                if (indicator != null) {
                    indicator.onPageScrolled(real, positionOffset, positionOffsetPixels);
                }
                if (outerPageChangeListener != null) {
                    outerPageChangeListener.onPageScrolled(real, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                boolean isSamePage = toRealPosition(position) == toRealPosition(currentPage);
                currentPage = position;
                if (isSamePage && getRealCount() > 1) {
                    // a jump between a copy and its page: no page change to tell
                    return;
                }
                int real = toRealPosition(position);
                if (indicator != null) {
                    indicator.onPageSelected(real);
                }
                if (outerPageChangeListener != null) {
                    outerPageChangeListener.onPageSelected(real);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_IDLE && getRealCount() > 1) {
                    if (currentPage == 0) {
                        viewPager.setCurrentItem(getRealCount(), false);
                    } else if (currentPage == getRealCount() + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                if (indicator != null) {
                    indicator.onPageScrollStateChanged(state);
                }
                if (outerPageChangeListener != null) {
                    outerPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public Banner setHolderCreator(HolderCreator holderCreator) {
        this.holderCreator = holderCreator;
        return this;
    }

    /** attachToRoot: the banner holds the indicator's view; else it stands elsewhere in the layout. */
    public Banner setIndicator(Indicator indicator, boolean attachToRoot) {
        if (this.indicator != null && this.indicator.getView().getParent() == this) {
            removeView(this.indicator.getView());
        }
        this.indicator = indicator;
        if (indicator != null && attachToRoot) {
            View view = indicator.getView();
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, indicator.getParams());
        }
        if (indicator != null) {
            indicator.initIndicatorCount(getRealCount());
        }
        return this;
    }

    public Banner setAutoTurningTime(long autoTurningTime) {
        this.autoTurningTime = autoTurningTime;
        return this;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
        if (autoPlay && getRealCount() > 1) {
            startTurning();
        } else {
            stopTurning();
        }
        return this;
    }

    public Banner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    public Banner setOuterPageChangeListener(ViewPager.OnPageChangeListener listener) {
        outerPageChangeListener = listener;
        return this;
    }

    public void setPages(List<?> items) {
        setPages(items, 0);
    }

    /** Shows the items from the real page startPosition on. */
    public void setPages(List<?> items, int startPosition) {
        stopTurning();
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        int count = getRealCount();
        if (startPosition < 0 || startPosition >= count) {
            startPosition = 0;
        }
        if (indicator != null) {
            indicator.initIndicatorCount(count);
        }
        viewPager.setAdapter(new BannerAdapter());
        viewPager.setCurrentItem(count > 1 ? startPosition + 1 : startPosition, false);
        if (indicator != null) {
            indicator.onPageSelected(startPosition);
        }
        if (isAutoPlay) {
            startTurning();
        }
    }

    public void startTurning() {
        stopTurning();
        if (getRealCount() > 1) {
            postDelayed(autoRunnable, autoTurningTime);
            isTurning = true;
        }
    }

    public void stopTurning() {
        if (isTurning) {
            removeCallbacks(autoRunnable);
            isTurning = false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoPlay && viewPager.isEnabled()) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stopTurning();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                startTurning();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isAutoPlay) {
            startTurning();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }

    private int getRealCount() {
        return items.size();
    }

    private int toRealPosition(int position) {
        int count = getRealCount();
        if (count <= 1) {
            return 0;
        }
        int real = (position - 1) % count;
        return real < 0 ? real + count : real;
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int count = getRealCount();
            return count > 1 ? count + 2 : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int real = toRealPosition(position);
            View view = holderCreator == null ? new View(getContext())
                    : holderCreator.createView(getContext(), real, items.get(real));
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
