/*
 * Draws a horizontal row of m_nCount numbered circles joined by a thin bar, labelled from m_nCount
 * on the left down to 1 on the right, with the circle for rank m_nCurIndex in its own colour and a
 * triangle outline under it. The constructors and setters store counts, colours and text size, and
 * init rebuilds the point array, paints and paths for them. onSizeChanged turns the view size into
 * radius, centres, text size and the two paths. onDraw only paints from those stored values, so
 * layout must run before anything useful is drawn.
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

public class CompetitiveRankingGraph extends View {

	/**
	 * Circle centres, one per slot; the array length always equals m_nCount as of the last init
	 * call.
	 */
	private Point pts[];//圆心
	private Paint m_paint;
	private Path pathLine;
	private Path pathTriangle;
	private int radius;
	/**
	 * One fifth of the shorter side; every centre sits at 2*hei from the top.
	 */
	private int hei;
	private int m_nCount = 8;
	/**
	 * The highlighted rank; its circle is pts[m_nCount - m_nCurIndex], so rank 1 is the rightmost
	 * circle and rank m_nCount the leftmost, while 0 or less draws no highlight.
	 */
	private int m_nCurIndex = 8;
	
	private int m_nNormalCircleColor;
	private int m_nRankingCircleColor;
	private int m_nTriangleColor;
	private int m_nTextSize;
	
	public CompetitiveRankingGraph(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		m_nCount = 8;
		m_nCurIndex = 5;
		m_nNormalCircleColor = Color.rgb(0xb1, 0xb3, 0xb5);
		m_nRankingCircleColor = Color.rgb(0xf4, 0x8f, 0x3d);
		m_nTriangleColor = Color.rgb(0xff, 0x98, 0x44);
		m_nTextSize = 18;
        init();
	}
	
	/**
	 * nRanking has to lie between 0 and nCircleNum so that pts[nCircleNum - nRanking] exists.
	 */
	public void setValues(int nCircleNum, int nRanking)
	{
		m_nCount = nCircleNum;
		m_nCurIndex = nRanking;
		
        init();
	}
	
	/**
	 * onSizeChanged overwrites m_nTextSize with a width-based size, so this value only lasts until
	 * the next layout.
	 */
	public void setTextSize(int nTextSize)
	{
		m_nTextSize = nTextSize;
		
        init();
	}
	
	public void setColors(int nTriangleColor, int nNormalCircleColor, int nRankingCircleColor)
	{
		m_nNormalCircleColor = nNormalCircleColor;
		m_nRankingCircleColor = nRankingCircleColor;
		m_nTriangleColor = nTriangleColor;
	}
	
    public CompetitiveRankingGraph(Context context) { 
        super(context); 
        
        m_nCount = 8;
        m_nCurIndex = 5;
		m_nNormalCircleColor = Color.rgb(0xb1, 0xb3, 0xb5);
		m_nRankingCircleColor = Color.rgb(0xf4, 0x8f, 0x3d);
		m_nTriangleColor = Color.rgb(0xff, 0x98, 0x44);
        m_nTextSize = 18;
        init();           
    }

    public CompetitiveRankingGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        m_nCount = 8;
        m_nCurIndex = 5;
		m_nNormalCircleColor = Color.rgb(0xb1, 0xb3, 0xb5);
		m_nRankingCircleColor = Color.rgb(0xf4, 0x8f, 0x3d);
		m_nTriangleColor = Color.rgb(0xff, 0x98, 0x44);
        m_nTextSize = 18;
        init();
    }
    
    private void init()
    {

    	m_paint = new Paint();
        m_paintText = new Paint(Paint.ANTI_ALIAS_FLAG);
        m_paintText.setTextSize(m_nTextSize);
        // Fresh Points start at (0,0). Coordinates are filled in onSizeChanged.
        pts = new Point[m_nCount];
        m_paintText.setColor(Color.WHITE);
        m_paintText.setTextAlign(Paint.Align.CENTER);
        pathLine = new Path();
        pathTriangle = new Path();
        
        for (int i = 0 ; i < m_nCount ; ++ i)
        {
        	pts[i] = new Point();
        	pts[i] = new Point();
        }
        // A view already laid out gets its points and paths again for the new values.
        if (getWidth() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if(m_nCount >= 5){
	    	// With 8 circles on an 800x100 view this gives min(100/5, 800/23) = min(20, 34) = 20.
	    	this.radius = Math.min(Math.min(h, w)/5, Math.max(h, w)/(m_nCount*2+m_nCount-1));
	    }else{
	    	this.radius = Math.min(Math.min(h, w)/5, Math.max(h, w)/23);
	    }
	    hei=(int)Math.min(h, w)/5;
	    for(int i=0;i<m_nCount;i++){
	    	if(m_nCount<5){//当传入参数小于5时，所有的点以居中对齐方式重新设置
	    		// Fewer than five circles use a grid of eight slots: with 4 circles on an 800-wide
	    		// view each slot is 100 wide, the offset is (8-4)/2 = 2 slots, and the centres
	    		// land at 350, 450, 550 and 650.
	    		pts[i].x = Math.max(h, w)/8/2 + Math.max(h, w)/8*((8-m_nCount)/2 + i + 1);
	    		pts[i].y = (int) (2*hei);			
	    	}else{	    		
	    		// The longer side is split into m_nCount equal slots with a centre in each middle:
	    		// 8 circles over 800 give 50, 150, ..., 750.
	    		pts[i].x = Math.max(h, w)/m_nCount/2 + Math.max(h, w)/m_nCount*i;
	    		pts[i].y = 2*hei;		
	    	}
	    }
	    if(m_nCount >= 5){
	    	// Labels scale to a third of a slot, e.g. 800/8/3 = 33.
	    	m_nTextSize = Math.max(h, w)/m_nCount/3;
	    }else{
	    	m_nTextSize = Math.max(h, w)/8/3;
	    }
	    m_paintText.setTextSize(m_nTextSize);
        
		pathLine.reset();
		// A closed rectangle from the first centre to the last, radius/5 above and below the
		// centre line.
		pathLine.moveTo(pts[0].x,pts[0].y-radius/5);
		pathLine.lineTo(pts[m_nCount-1].x,pts[m_nCount-1].y-radius/5);
		pathLine.lineTo(pts[m_nCount-1].x,pts[m_nCount-1].y+radius/5);
		pathLine.lineTo(pts[0].x,pts[0].y+radius/5);
		pathLine.lineTo(pts[0].x,pts[0].y-radius/5);
		if(m_nCurIndex>0){	
			pathTriangle.reset();
			// The apex is radius*5/3 below the highlighted centre and the base radius*7/3 below
			// it, radius*2/3 to each side; with radius 20 that is 33 and 46 px down, 13 px wide
			// each way.
			pathTriangle.moveTo(pts[m_nCount-m_nCurIndex].x, pts[m_nCount-m_nCurIndex].y + radius*5/3);
			pathTriangle.lineTo(pts[m_nCount-m_nCurIndex].x - radius*2/3, pts[m_nCount-m_nCurIndex].y + radius*7/3);
			pathTriangle.lineTo(pts[m_nCount-m_nCurIndex].x + radius*2/3, pts[m_nCount-m_nCurIndex].y + radius*7/3);
			pathTriangle.close();
		}    
		
	    this.postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }
    private Paint m_paintText;
    @Override
	protected void onDraw(Canvas canvas) {
    	canvas.drawColor(Color.TRANSPARENT);//透明背景
        m_paint.setAntiAlias(true);//设置抗锯齿
        m_paint.setColor(m_nNormalCircleColor);//灰色
        // The style is set again on every draw because the triangle step below leaves this paint
        // in STROKE mode.
        m_paint.setStyle(Paint.Style.FILL_AND_STROKE);
        for(int i=0;i<m_nCount;i++){
        	if(i!=m_nCount-m_nCurIndex){
        		canvas.drawCircle(pts[i].x, pts[i].y, radius, m_paint);
        	}
        }
    		// The bar is painted after the grey circles in the same colour, so it runs across
    		// them.
    		canvas.drawPath(pathLine, m_paint);
    	Paint.FontMetrics fontMetrics = m_paintText.getFontMetrics();
        // Shifting the baseline down by half the ascent puts the digits roughly in the middle of
        // each circle.
        float fontHegiht = -fontMetrics.ascent;
        for(int i=0;i<m_nCount;i++){
        	if(i!=m_nCount-m_nCurIndex){
        		canvas.drawText((m_nCount-i)+"", pts[i].x, pts[i].y+fontHegiht/2, m_paintText);
        	}
        }
        
		if(m_nCurIndex>0){
	        m_paint.setColor(m_nRankingCircleColor);//橘黄色
	        m_paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// The highlighted circle and its number are painted last so they sit above the bar.
			canvas.drawCircle(pts[m_nCount-m_nCurIndex].x, pts[m_nCount-m_nCurIndex].y, radius, m_paint);
			canvas.drawText(m_nCurIndex+"", pts[m_nCount-m_nCurIndex].x, pts[m_nCount-m_nCurIndex].y+fontHegiht/2, m_paintText);
			m_paint.setColor(m_nTriangleColor);//朱红色
			m_paint.setStyle(Paint.Style.STROKE);
	        m_paint.setStrokeWidth(m_nTextSize/4);
			canvas.drawPath(pathTriangle, m_paint);
		}
	}
}
