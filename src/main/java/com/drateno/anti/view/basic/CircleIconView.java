/*
 * Image view that squares itself and draws its bitmap clipped to a circle. onMeasure shrinks both
 * sides to the smaller measured one and derives the radius, which onDraw then uses to scale a
 * bitmap shader and paint the circle.
 */
package com.drateno.anti.view.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleIconView extends ImageView
{
    private float mScale;
    private int mRadius;
    private Paint mPaint;


    public CircleIconView( Context context )
    {
        super( context );
    }

    public CircleIconView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
    }

    public CircleIconView( Context context, AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
    }

    @Override
    public void onDraw( Canvas canvas )
    {
        mPaint = new Paint();
        Drawable drawable = getDrawable();
        if ( drawable != null )
        {
            // Expects a BitmapDrawable, which setImageBitmap provides.
            Bitmap b = ( (BitmapDrawable) drawable ).getBitmap();
            BitmapShader bShader = new BitmapShader( b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP );
            // The scale maps the shorter bitmap side onto the diameter. Example: radius 48 and a
            // 192x144 bitmap give 96 / 144 ≈ 0.667, so the shader covers 128x96 and the circle
            // centered at (48,48) shows its left 96x96 part.
            float bSize = Math.min( b.getHeight(), b.getWidth() );
            mScale = mRadius * 2.0f / bSize;
            Matrix matrix = new Matrix();
            matrix.setScale( mScale, mScale );
            bShader.setLocalMatrix( matrix );
            mPaint.setShader( bShader );
            canvas.drawCircle( mRadius, mRadius, mRadius, mPaint );
        }
        else
        {
            super.onDraw( canvas );
        }
    }

    @Override
    public void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );

        // Example: a measured 120x100 becomes 100x100 with radius 50.
        int size = Math.min( getMeasuredWidth(), getMeasuredHeight() );
        mRadius = size / 2;
        setMeasuredDimension( size, size );
    }

}
