package com.mivorio.dev649829.app652543;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * An image view which always remains at a certain aspect ratio.
 */
public class AspectRatioImageView extends ImageView
{
// ------------------------------ FIELDS ------------------------------

    private final boolean ratioFromWidth;
    private final boolean ratioFromHeight;
    private final int targetViewId;
    private final double widthRatio;
    private final double heightRatio;

// --------------------------- CONSTRUCTORS ---------------------------

    public AspectRatioImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // Flag bit 1 sizes from the width, bit 2 from the height; a value of 3 sets both, fitting
        // the drawable inside both bounds.
        ratioFromWidth = (a.getInt(R.styleable.AspectRatioImageView_ratioFlags, 0) & 1) == 1;
        ratioFromHeight = (a.getInt(R.styleable.AspectRatioImageView_ratioFlags, 0) & 2) == 2;
        // NO_ID means no target ancestor, so only the measure specs bound the size.
        targetViewId = a.getResourceId(R.styleable.AspectRatioImageView_targetViewId, View.NO_ID);
        // Both ratios default to 1.0; the ancestor search below only runs when one of them differs
        // from 1.
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        a.recycle();
    }

// -------------------------- OTHER METHODS --------------------------

    /**
     * Manages the constrained resizing of this view to a fixed aspect ratio.
     *
     * @param widthMeasureSpec The width measure specification
     * @param heightMeasureSpec The height measure specification
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        //noinspection UnusedAssignment
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int paddingHeight = getPaddingTop() + getPaddingBottom();

        // Room left for the image once padding is taken off the spec size.
        double constrainedWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingWidth;
        double constrainedHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingHeight;

        if(targetViewId != View.NO_ID && (widthRatio != 1 || heightRatio != 1))
        {
            // Find any target view. If found, apply ratio to whichever dimension
            // exceeds its bounds when resizing to keep aspect ratio
            View targetView;

            // check if there is a parent defined size
            for(targetView = (View)getParent(); targetView != null; targetView = (View)targetView.getParent())
            {
                if(targetView.getId() == targetViewId)
                {
                    // found the target view
                    break;
                }
            }

            // found the target view
            if(targetView != null)
            {
                // look for a defined width
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                if(params != null)
                {
                    double parentWidth;

                    // A fixed layout width is preferred; MATCH_PARENT and WRAP_CONTENT are
                    // negative, so they fall back to the measured width, which is 0 before the
                    // ancestor is measured. Example: width 400, ratio 0.5, padding 20 gives 180.
                    if(params.width > 0)
                    {
                        parentWidth = params.width;
                        parentWidth = parentWidth * widthRatio - paddingWidth;
                    }
                    else
                    {
                        parentWidth = targetView.getMeasuredWidth();
                        parentWidth = parentWidth * widthRatio - paddingWidth;
                    }

                    double parentHeight;
                    if(params.height > 0)
                    {
                        parentHeight = params.height;
                        parentHeight = parentHeight * heightRatio - paddingHeight;
                    }
                    else
                    {
                        parentHeight = targetView.getMeasuredHeight();
                        parentHeight = parentHeight * heightRatio - paddingHeight;
                    }

                    // The ancestor bound can only shrink a constraint, and only when it is
                    // positive.
                    if(parentHeight > 0 && (constrainedHeight > parentHeight))
                    {
                        constrainedHeight = parentHeight;
                    }
                    if(parentWidth > 0 && (constrainedWidth > parentWidth))
                    {
                        constrainedWidth = parentWidth;
                    }
                }
            }
        }

        Drawable drawable = getDrawable();
        if(drawable != null)
        {
            if(ratioFromWidth && ratioFromHeight)
            {
                // base new size on maximising both dimensions to best suit image

                double drawableWidth = drawable.getIntrinsicWidth();
                double drawableHeight = drawable.getIntrinsicHeight();

                // Intrinsic sizes are -1 for drawables that have none, so such drawables keep the
                // incoming specs.
                if(drawableWidth > 0 && drawableHeight > 0)
                {
                    double xRatio = Math.abs(constrainedWidth / drawableWidth);
                    double yRatio = Math.abs(constrainedHeight / drawableHeight);

                    // The smaller scale makes the image fit both bounds. Example: 300x400
                    // available and a 100x200 drawable give ratios 3 and 2, so 200x400 plus
                    // padding.
                    double minRatio = Math.min(xRatio, yRatio);

                    // Adding 0.5 before the int cast rounds to the nearest pixel.
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int)((minRatio * drawableWidth) + 0.5) + paddingWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec((int)((minRatio * drawableHeight) + 0.5) + paddingHeight, MeasureSpec.EXACTLY));
                }
                else
                {
                    // base new size on known constraints
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if(ratioFromWidth)
            {
                // base new size on width constraint

                double drawableWidth = drawable.getIntrinsicWidth();

                if(drawableWidth > 0)
                {
                    // Height follows the width and the drawable's proportions. Example: width 300
                    // and a 100x50 drawable give 150.5, cast to 150; the width spec passes through
                    // unchanged.
                    double newHeight = (constrainedWidth * drawable.getIntrinsicHeight() / drawableWidth) + 0.5;

                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)newHeight + paddingHeight, MeasureSpec.EXACTLY));
                }
                else
                {
                    // base new size on known constraints
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if(ratioFromHeight)
            {
                // base new size on height constraint

                double drawableHeight = drawable.getIntrinsicHeight();

                if(drawableHeight > 0)
                {
                    // Same as the width case with the axes swapped; the height spec passes through
                    // unchanged.
                    double newWidth = (constrainedHeight * drawable.getIntrinsicWidth() / drawableHeight) + 0.5;
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int)newWidth + paddingWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
                else
                {
                    // base new size on known constraints
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else
            {
                // base new size on old size
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        else
        {
            // base new size on old size

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
