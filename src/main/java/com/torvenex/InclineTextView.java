/*
 * Draws one string along a straight line tilted by m_nAngle degrees. onSizeChanged fixes the text
 * size and the two line ends from the view size, the stored position and the angle; onDraw writes
 * m_strContent along that path in the stored colour. The constructor taking only a Context leaves
 * position, angle and text size at zero.
 */
package com.torvenex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

public class InclineTextView extends View {

	private Point pts1, pts2;
	private Paint m_paintText;
	private Path m_pathLine;//制造带角度的直线
	private int m_width;
	private float m_fPosition;
	private int m_nAngle;
	private String m_strContent;
	private int m_nTextSize;
	private int m_nTextColor;
	/**
	 * Position and angle are read only in onSizeChanged, so this has to be called before the view
	 * is laid out for the line to follow them.
	 */
	public void setValues(float fPosition, String strContent, int nAngle)
	{
		m_fPosition = fPosition;
		m_strContent = strContent;
		m_nAngle = nAngle;
	}
	public void setColors(int nTextColor)
	{
		m_nTextColor = nTextColor;
		
        // onDraw applies the colour; the paint and the laid-out path stay.
        invalidate();
	}
	
    public InclineTextView(Context context) { 
        super(context); 
        m_nTextColor = Color.rgb(0x65, 0x65, 0x65);
        m_strContent = "";
        init();           
    }

    /**
     * onSizeChanged replaces this with the larger side divided by 16, so it has no effect once the
     * view gets a size.
     */
    public void setTextSize(int nTextSize)
    {
    	m_nTextSize = nTextSize;
    }
    
    private void init()
    {

        m_paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_paintText.setTextSize(m_nTextSize);
        m_paintText.setColor(m_nTextColor);
        m_paintText.setTextAlign(Paint.Align.CENTER);
        m_pathLine = new Path();
        pts1 = new Point();
        pts2 = new Point();
        
     }

    public InclineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        m_fPosition = 0.7f;
        m_nTextColor = Color.rgb(0x65, 0x65, 0x65);
        m_nTextSize = 10;
        m_strContent = "2013年12月4日";
        m_nAngle = 30;
        init();
    }

    public InclineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        m_fPosition = 0.7f;
        m_nTextColor = Color.rgb(0x65, 0x65, 0x65);
        m_nTextSize = 10;
        m_strContent = "2013年12月4日";
        m_nAngle = 30;
        init();
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Half the line length; the line is centred on (xPos, yPos) and reaches radius along the
        // angle in each direction.
        int radius = Math.max(h, w)/3;
        m_width = Math.max(h, w);
        m_nTextSize = m_width/16;
        m_paintText.setTextSize(m_nTextSize);
		float xPos = Math.max(h,w) / 2;
		float yPos = Math.min(h,w) * m_fPosition;
        // Screen y grows downward, so a positive angle slopes down to the right: on a 320x80 view
        // with position 0.7 and 30 degrees the centre is (160, 56), radius 106, and the ends are
        // (69, 3) and (251, 109).
        pts2.x = (int)xPos + (int) (radius * Math.cos(Math.toRadians(m_nAngle)));
        pts2.y = (int)yPos + (int) (radius * Math.sin(Math.toRadians(m_nAngle)));
        pts1.x = (int)xPos - (int) (radius * Math.cos(Math.toRadians(m_nAngle)));
        pts1.y = (int)yPos - (int) (radius * Math.sin(Math.toRadians(m_nAngle)));
        m_pathLine.reset();
        m_pathLine.moveTo(pts1.x, pts1.y);
        m_pathLine.lineTo(pts2.x, pts2.y);
		
	    this.postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
	protected void onDraw(Canvas canvas) {
    	canvas.drawColor(Color.TRANSPARENT);//透明背景
        m_paintText.setAntiAlias(true);//设置抗锯齿
        m_paintText.setColor(m_nTextColor);
    	
    	// The negative horizontal offset moves the centred text back toward pts1 by a fourteenth
    	// of the larger side.
    	canvas.drawTextOnPath(m_strContent, m_pathLine, -m_width / 14, 0, m_paintText);
	}
}
