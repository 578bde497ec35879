/*
 * Draws a radar chart: count spokes from the centre, valueRulingCount filled concentric polygons
 * as a scale, a title beside each spoke end and a translucent polygon through the current values.
 * init sizes every array from count and valueRulingCount, onSizeChanged places the spoke ends and
 * the touch squares along each spoke, and onDraw builds and paints everything else from those
 * points. When touch is enabled, a press inside a square sets that spoke's value, so setValues
 * must run init before any layout or touch uses the new sizes.
 */
package com.torvenex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.general.basis.Utility;

import junit.framework.Assert;

public class RadarGraph extends View {

	private Paint paint = new Paint(), paintText = new Paint(), valuePaint = new Paint();
	
	private Path[] pathRuling;
	
	private Paint[] paintRuling;
	
	private int radius;//半径
	private int point_radius = 7;//顶点
	private int centerX;
	private int centerY;
	private int regionwidth = 40;
	private int valueRulingCount = 5;//价值标尺圆圈的数量
	private String[] titles = {"工作","财富","健康","娱乐","家庭","社交","精神","贡献"};//文字
	private Point[] pts;//正多边形顶点
	private int count=8;//多边形数量
	private Point[] value_pts;//真值点
	/**
	 * Integer division before the conversion: 8 spokes give 45 degrees, and a count that does not
	 * divide 360 leaves the last gap wider.
	 */
	private float angle=360/count ;//角度
	private Path valuePath;//真值轨迹路径
	/**
	 * Each value is read as a fraction of maxValue along its spoke, so 8 puts the point at 8/10 of
	 * the radius.
	 */
	private float[] values = {8,6,8,6,6,6,4,5};//值列表
	private int maxValue = 10;
	
	private Region[] regions;//区域
	private float[] regionValues;//区域值
	
	private boolean bTouch;//是否可点击 
	
    public RadarGraph(Context context, int n) { 
        super(context); 
        init();           
    }

    /**
     * The returned array is the one the view edits on touch, so callers see later taps in it.
     */
    public float[] getValues(){//获取Value值
    	return values;
    }
    
    /**
     * values.length must equal nCount or the junit assertion throws; titles needs at least nCount
     * entries because onDraw indexes it per spoke, and the values array is kept by reference, not
     * copied.
     */
    public void setValues(float[] values, String[] titles, int nCount, int nRulingCount, boolean bTouch)
    {
    	count = nCount;
    	angle=360/count;
        Assert.assertTrue("传递的values数组大小不是" + count, values.length == count);	
		this.values = values;
		this.titles = titles;
    	valueRulingCount = nRulingCount;
    	this.bTouch = bTouch;
        init();
        if (getWidth() > 0 && getHeight() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }
    
    private void init(){
        pts=new Point[count];
        value_pts=new Point[count];
    	valuePath=new Path();
    	for(int i=0;i<count;i++){
    		pts[i]=new Point();
    		value_pts[i]=new Point();
    	}

    	// Each spoke gets 2*valueRulingCount touch squares, stored spoke after spoke, so spoke i
    	// owns indexes 2*valueRulingCount*i up to 2*valueRulingCount*(i+1)-1.
    	regionValues = new float[count * valueRulingCount*2];
    	regions = new Region[count * valueRulingCount*2];
    	for(int i=0;i<regions.length;++i){
    		regions[i] = new Region();
    	}
    	pathRuling = new Path[valueRulingCount];
    	for(int i=0;i<valueRulingCount;++i){
    		pathRuling[i] = new Path();
    	}
    	paintRuling = new Paint[valueRulingCount];
    	for(int i=paintRuling.length-1;i>=0;i--){
    		paintRuling[i] = new Paint();
    	}
    }
    
	public RadarGraph(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public RadarGraph(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    	
	    // The 40 px margin leaves room for the titles: a 480x400 view gives radius 160 around
	    // centre (240, 200).
	    radius =Math.min(h, w)/2-40;
	    centerX = w / 2;
	    centerY = h / 2;
	    for(int i = 0 ; i < count ; ++ i)
	    {
	    	//以（centerX，centerY）为中心旋转
            pts[i].x = centerX + (int) (radius * Math.cos(Math.toRadians(angle * i + 90)));
            pts[i].y = centerY -(int) (radius * Math.sin(Math.toRadians(angle*i + 90)));
            
            for(int j = 1 ; j <= valueRulingCount*2; ++ j)
            {
            	// Square j sits at j/(2*valueRulingCount) of the spoke and sets value j; with 5
            	// rulings, j runs 1 to 10, matching maxValue, so a tap at square 4 plots the value
            	// at the same spot it was tapped.
            	int x = centerX + (pts[i].x - centerX) * j / (valueRulingCount*2);
            	int y = centerY + (pts[i].y - centerY) * j / (valueRulingCount*2);
            	regions[valueRulingCount * i *2 + j - 1].set(x - regionwidth/2, y - regionwidth/2, regionwidth/2 + x, regionwidth/2 + y);
            	regionValues[valueRulingCount * i *2 + j - 1] = j;
            }
	    }
	    
		for(int i = paintRuling.length - 1 ; i >= 0; i--)
		{
	    	paintRuling[i].setStyle(Paint.Style.FILL);
	    	// Grey level falls toward the outside: with 5 rulings, ring 0 is 220 and ring 3 is
	    	// 156, while the outermost ring takes the fixed colour below.
	    	int nColor = Color.rgb(
	    			140 + 80 * (valueRulingCount - i) / valueRulingCount,
	    			140 + 80 * (valueRulingCount - i) / valueRulingCount,
	    			140 + 80 * (valueRulingCount - i) / valueRulingCount);
	    	//最后一个圈是另一种颜色
	    	if(i == valueRulingCount -1)
	    	{
	    		paintRuling[i].setColor(Color.rgb(0xf9, 0x95, 0x99));
	    	}
	    	else
	    	{
	    		paintRuling[i].setColor(nColor);
	    	}
	    	// Opacity rises outward, from 60 for ring 0 to 220 for ring 4 when there are 5
	    	// rulings.
	    	paintRuling[i].setAlpha( 20 + (200*(i+1)/valueRulingCount ));
		}
		
	    for(int i = 0 ; i < valueRulingCount; ++ i)
	    {
	    	pathRuling[i].reset();
    	}
    	
        super.onSizeChanged(w, h, oldw, oldh);
        this.postInvalidate();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {

	    	float x = event.getX();
	    	float y = event.getY();
	    	// With touch disabled, the event goes straight to View and no value changes.
	    	if(!bTouch)
	    	{
	    		return super.onTouchEvent(event);
	    	}
	        switch (event.getAction()) 
	        {
	    	    case MotionEvent.ACTION_DOWN :
	        	
		        	// The first square containing the press wins, so where squares of neighbouring
		        	// spokes overlap near the centre, the lower spoke index takes the tap.
		        	for(int i = 0 ; i < regions.length ; ++ i)
		        	{
		        		if(regions[i].contains((int)x, (int)y))
		        		{
		        			// Dividing the square index by 2*valueRulingCount gives its spoke
		        			// back.
		        			values[i / (valueRulingCount*2)] = this.regionValues[i];
		        			break;
		        		}
		        	}
				    this.invalidate();
	            
	    	    	break;
	    	    case MotionEvent.ACTION_UP:

	        	    break;
	    	    case MotionEvent.ACTION_MOVE:
		        
	        	    break;
		            
	        }	
	        return super.onTouchEvent(event);
    }
    
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		    return super.onKeyLongPress(keyCode, event);
    }
    @Override
    protected void onDraw(Canvas canvas) {
    	canvas.drawColor(Color.TRANSPARENT);//透明背景

		this.paintText.setTextSize(20);//设置画笔大小
        this.paintText.setStyle(Paint.Style.FILL_AND_STROKE);//设置封闭不扩张
        this.paintText.setColor(Color.rgb(0x63, 0x63, 0x63));
        Paint.FontMetrics fontMetrics = paintText.getFontMetrics();
        float fontHegiht = -fontMetrics.ascent;
        this.paintText.setTextAlign(Paint.Align.RIGHT);//设置画笔对齐方向
        this.paint.setAntiAlias(true);//设置抗锯齿
        this.paint.setColor(Color.GRAY);
        this.paint.setStyle(Paint.Style.FILL_AND_STROKE);//设置封闭不扩张
        this.paint.setStrokeWidth(1.6f);
        for(int i = 0 ; i < count; ++ i)
        {       	
        	// The last spoke connects back to spoke 0 to close each polygon.
        	int end = i+1==count ? 0 : i + 1;

        	//画每个价值正多边形
        	for(int j = 1; j <= valueRulingCount; ++ j)
        	{
            	// Ring j is the spoke polygon scaled by j/valueRulingCount: it starts at spoke 0,
            	// adds one edge per spoke, and the last spoke closes it.
            	if(i == 0)
            	{
            		this.pathRuling[j - 1].moveTo(centerX + (pts[i].x - centerX) / (float) valueRulingCount * j, centerY + (pts[i].y - centerY) / (float) valueRulingCount * j);
					Utility.logI("point " + (j - 1) + " moveto (" + (centerX + (pts[i].x - centerX) / (float) valueRulingCount * j) +", " + (centerY + (pts[i].y - centerY) / (float) valueRulingCount * j) + ")" );
            	}
        		if(i != count - 1)
            	{
            		this.pathRuling[j - 1].lineTo(centerX + (pts[end].x - centerX) / (float) valueRulingCount * j, centerY + (pts[end].y - centerY) / (float) valueRulingCount * j);
					Utility.logI("point " + (j - 1) + " lineto (" + (centerX + (pts[end].x - centerX)/ (float) valueRulingCount * j) +", " + (centerY + (pts[end].y - centerY)/ (float) valueRulingCount * j) + ")" );
            	}
            	else
            	{
            		this.pathRuling[j - 1].close();
            	}
        		
        	}
        }
        // Rings are painted from the largest inward so each smaller ring covers the middle of the
        // previous one.
        for(int i=paintRuling.length-1;i>=0;i--){
        	canvas.drawPath(pathRuling[i], paintRuling[i]);
        }
        for(int i = 0 ; i < count; ++ i)
        {
        	int end = i+1==count ? 0 : i + 1;

        	for(int j = 1; j <= valueRulingCount; ++ j)
        	{
            	canvas.drawLine(centerX + (pts[i].x-centerX) / (float) valueRulingCount * j, centerY +(pts[i].y-centerY)/ (float) valueRulingCount * j, centerX + (pts[end].x-centerX)/ (float) valueRulingCount * j, centerY +(pts[end].y-centerY)/ (float) valueRulingCount * j, this.paint);
            	if(i == 0)
            	{//刻度
                	// Ticks and their labels go only along spoke 0, with labels
                	// 100/valueRulingCount*j, e.g. 20, 40, ... 100 for 5 rulings, drawn with the
                	// RIGHT alignment set above.
                	canvas.drawLine(centerX, centerY +(pts[i].y-centerY)/ (float) valueRulingCount * j, centerX + 8, centerY +(pts[i].y-centerY)/ (float) valueRulingCount * j, this.paint);
            		//刻度上的数字
                	canvas.drawText(new StringBuilder().append(100 / valueRulingCount * j).toString(), centerX + 40, centerY +(pts[i].y-centerY)/ (float) valueRulingCount * j + fontHegiht / 2, paintText);
            	}
        	}
            
        	canvas.drawLine(centerX, centerY, pts[i].x, pts[i].y, this.paint);
        }
        //画文字
        for(int i = 0 ; i < count; ++ i)
        {
			// Titles on the lower half (angle*i between 90 and 270) move down a full ascent so
			// they clear the vertex; for the bottom spoke of 8 this gives 1.5 ascents down and no
			// sideways shift.
			double fHeightExtend = (fontHegiht / 2.0) * Math.cos(Math.toRadians(angle*i + 180));
			double fWidthExtend;
			if(angle*i > 90.f && angle*i < 270.f)
			{
				fWidthExtend = (fontHegiht / 2.0) * Math.cos(Math.toRadians(angle*i - 90));
				fHeightExtend += fontHegiht;
			}
			else
			{
				//调整位置
				fWidthExtend = (fontHegiht / 2.0) * Math.sin(Math.toRadians(angle*i + 180));
			}
        	// Top and bottom titles are centred, titles on the right half are left-aligned, and
        	// the rest are right-aligned so they grow away from the chart; the alignment is reset
        	// above on the next draw.
        	if(angle * i + 90 == 90 || angle * i + 90 == 270)
        			this.paintText.setTextAlign(Paint.Align.CENTER);
        	else if(angle*i+90 <90|| angle*i+90>270)
            	this.paintText.setTextAlign(Paint.Align.LEFT);
        	else if(angle*i+90>90|| angle*i+90 <270)
	        	this.paintText.setTextAlign(Paint.Align.RIGHT);
        	canvas.drawText(titles[i], pts[i].x + (float) fWidthExtend,pts[i].y + (float) fHeightExtend, this.paintText);
        }     
        
	       //画轨迹
        for(int i = 0 ; i < count; ++ i)
	    {
		    // Each value point lies values[i]/maxValue of the way from the centre to its vertex.
		    value_pts[i].x = (int) (centerX + (pts[i].x-centerX) * values[i] / maxValue);
	        value_pts[i].y = (int) (centerY +(pts[i].y-centerY) * values[i] / maxValue);
	    }
		valuePath.reset();
	    //画价值点的路径

		this.valuePaint.setAntiAlias(true);//设置抗锯齿
	    this.valuePaint.setColor(Color.WHITE);
	    this.valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);//设置封闭不扩张
	    this.valuePaint.setStrokeWidth(4);
	    
	    this.paint.setColor(Color.rgb(0xf2, 0x65,0x22));
	    		
        // Dots are drawn first, then the translucent white value polygon over them.
        for(int i = 0 ; i < pts.length; ++ i)
        {
            	//画轨迹
        	if(i == 0)
        	{
        		this.valuePath.moveTo(value_pts[i].x, value_pts[i].y);
        	}
        	else
        	{
        		this.valuePath.lineTo(value_pts[i].x, value_pts[i].y);
	       	}
	        canvas.drawCircle(value_pts[i].x, value_pts[i].y, point_radius, paint);
		        	
	    }
	    valuePaint.setAlpha(100);
	    canvas.drawPath(valuePath, valuePaint);
	    
	}
}
