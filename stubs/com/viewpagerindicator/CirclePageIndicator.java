// Stand-in for ViewPagerIndicator's CirclePageIndicator: a dot a page, the current one filled.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import androidx.viewpager.widget.ViewPager;

/**
 * Draws an outlined dot per pager page and a filled dot at the current page, following the pager
 * through its own listener.
 */
public class CirclePageIndicator extends View {
  private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private ViewPager viewPager;
  private ViewPager.OnPageChangeListener listener;
  private boolean snap;
  private int currentPage;
  private float pageOffset;
  private int scrollState;

  /** Follows the pager, then passes each page change on to the listener. */
  private final ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      if (!snap) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
      }
      if (listener != null) {
        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }
    }

    @Override
    public void onPageSelected(int position) {
      if (snap || scrollState == ViewPager.SCROLL_STATE_IDLE) {
        currentPage = position;
        pageOffset = 0f;
        invalidate();
      }
      if (listener != null) {
        listener.onPageSelected(position);
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
      scrollState = state;
      if (listener != null) {
        listener.onPageScrollStateChanged(state);
      }
    }
  };

  /**
   * Colors are fixed white and attributes go unread, unlike the real view, which styles its dots
   * from layout attributes.
   */
  public CirclePageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(0xFFFFFFFF);
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setColor(0xFFFFFFFF);
  }

  /**
   * A pager with no adapter is accepted here, while the real view throws.
   */
  public void setViewPager(ViewPager pager) {
    if (viewPager != null) {
      viewPager.removeOnPageChangeListener(pagerListener);
    }
    viewPager = pager;
    viewPager.addOnPageChangeListener(pagerListener);
    currentPage = pager.getCurrentItem();
    pageOffset = 0f;
    invalidate();
  }

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
    this.listener = listener;
  }

  /** When snapping, the filled dot moves only once a page is selected, not while scrolling. */
  public boolean isSnap() {
    return snap;
  }

  public void setSnap(boolean snap) {
    this.snap = snap;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (viewPager == null || viewPager.getAdapter() == null) {
      return;
    }
    int count = viewPager.getAdapter().getCount();
    if (count == 0) {
      return;
    }
    float height = getHeight() - getPaddingTop() - getPaddingBottom();
    float radius = height / 4f;
    float spacing = radius * 3f;
    float centerY = getPaddingTop() + height / 2f;
    float left = (getWidth() - spacing * (count - 1)) / 2f;
    for (int i = 0; i < count; i++) {
      canvas.drawCircle(left + i * spacing, centerY, radius, strokePaint);
    }
    float current = snap ? currentPage : currentPage + pageOffset;
    canvas.drawCircle(left + current * spacing, centerY, radius, fillPaint);
  }
}
