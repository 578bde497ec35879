/*
 * Builds a share image and opens the ShareSDK one-key share dialog with it, through a singleton
 * that keeps one Context in a static field. Each of the three showShare overloads makes its image
 * differently. The first copies an asset or screenshots a view into filepath+filename. The second
 * screenshots a view, frames it between a top and a bottom drawable via createBitmap, and saves it
 * to filepath. The third draws score text onto an asset background and stores it with
 * saveMyBitmap. getInstance must be called before any other method, because every method reads the
 * Context it stores.
 */
package com.solnevik.contest.tools;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.view.View;

import cn.solnevik.net.PathConfigure;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.torvenex.R;
import com.general.basis.Utility;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Share{
	/**
	 * REPORT and ATHLETICRESULT select the share text in the view-framing overload, while SUPPER
	 * and SUPPERSCREENSHOOT select how the first overload produces its image file.
	 */
	public static final int REPORT = 1;// share evaluate
	public static final int ATHLETICRESULT = 2;// share arenaResult
	public static final int SUPPER = 3;// share an image from assets
	public static final int SUPPERSCREENSHOOT = 4;// share a screenshot of the view
	/**
	 * Written only by Location, which prefers the network fix over GPS; it keeps its previous
	 * value, 0.0 at first, when neither provider has a last fix.
	 */
	private double latitude = 0.0;
	/**
	 * Static and shared, and replaced on every getInstance call, so all methods use whichever
	 * Context was passed most recently.
	 */
	private static Context context;
	private static Share instance = null;
	private Share(){};
	/**
	 * Creates the instance on the first call and returns that same object afterwards, but
	 * overwrites the stored Context every time.
	 */
	public static Share getInstance(Context context){
		if(instance == null)
			instance = new Share();
		Share.context = context;
		return instance;
	}
	/**
	 * The image path is filepath and filename joined with no separator, so filepath must end with
	 * one. SUPPER copies the asset only when nothing exists at that path, so an existing file is
	 * reused. SUPPERSCREENSHOOT overwrites the file with a PNG of the view. Any other type makes
	 * no file, and the dialog uses whatever is already at the path.
	 */
	public void showShare(View imgeview , String filepath ,
			String extendText , String LongURL , String filename ,String Title , int requesttype){   
       	switch (requesttype) {
			case SUPPER:
				if(!isExist(filepath+filename)){
					write(filepath, filename);
				}
				break;
			case SUPPERSCREENSHOOT:
				try {
					// The cache must be enabled and built before getDrawingCache returns a
					// rendered bitmap; when it returns null, nothing is written.
					imgeview.setDrawingCacheEnabled(true); 
					imgeview.buildDrawingCache(); 
					Bitmap bitmap = imgeview.getDrawingCache(); 
					if(null != bitmap){
						File file = new File(filepath+filename); 
						FileOutputStream outStream = null;
						try { 
							// Parent directories are made first, because opening a
							// FileOutputStream fails when the parent directory is missing.
							if(!file.exists()){
								if(!file.getParentFile().exists()){
									file.getParentFile().mkdirs();
								}
								try {
									file.createNewFile();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							outStream = new FileOutputStream(filepath+filename); 
							bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream); 
						} catch (Exception e) { 
							e.printStackTrace(); 
						}finally{
							if (null != outStream) { 
								outStream.close(); 
							} 
						} 
					}
					// The bitmap belongs to the drawing cache, so the cache is torn down only
					// after the compress has finished with it.
					imgeview.setDrawingCacheEnabled(false); 
					imgeview.destroyDrawingCache(); 
				} catch (FileNotFoundException e) { 
					e.printStackTrace(); 
				}catch (Exception e) { 
					e.printStackTrace(); 
				} 
				break;
		default:
			break;
		}
        // The dialog is opened whether or not the file step succeeded, since failures above are
        // only printed.
        ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// title
		oks.disableSSOWhenAuthorize();
		oks.setTitle(Title);
		// titleUrl
		oks.setTitleUrl(LongURL);
		// message
		oks.setText(extendText);
		oks.setImagePath(filepath+filename);
		oks.setUrl(LongURL);
		oks.setSite(context.getString(R.string.app_name));
		oks.setSiteUrl(LongURL);
		// show dialog
		oks.setDialogMode();
		oks.show(context);
    }
	/**
	 * True for anything present at the path, including a directory.
	 */
	private boolean isExist(String filepath){
		File target = new File(filepath);
		if(target.exists()){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Copies the asset named filename to filepath+filename in 1 KB chunks. done becomes true only
	 * after the full copy and flush. On any failure, the finally block closes both streams and
	 * then deletes the partial file, so a later isExist check cannot reuse a truncated copy.
	 */
	private void write(String filepath , String filename){
		InputStream in = null;
		FileOutputStream fos = null;
		boolean done = false;
		try {
			in = context.getResources().getAssets().open(filename);
			// Here the target is the directory filepath, not the file.
			File target = new File(filepath);
			if(target.exists() == false){
				target.mkdirs();
			}
			fos = new FileOutputStream(filepath+filename);
			int len = 0;
			byte[] buffer = new byte[1024];
			// read returns -1 at end of stream, so any non-positive count ends the loop.
			while((len = in.read(buffer)) > 0){
				fos.write(buffer, 0, len);
			}
			fos.flush();
			done = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			closeStream(fos);
			closeStream(in);
			if(!done){
				new File(filepath+filename).delete();
			}
		}
	}
	/**
	 * Null-safe close that prints and swallows IOException, so the finally block in write always
	 * reaches the second close and the cleanup.
	 */
	private void closeStream(Closeable c){
		if(c == null){
			return;
		}
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Calls Location first. It then screenshots the view to the fixed share path from
	 * PathConfigure, composes header, screenshot and footer into one image, and writes that image
	 * to filepath. requesttype chooses the text, built from synthetic and defeatpercent, and
	 * silent is passed to setSilent.
	 */
	@SuppressWarnings("deprecation")
    public void showShare(View imgeview , String filepath , 
    		boolean silent ,int requesttype,  String synthetic , String defeatpercent) { 
        instance.Location();
        try {
        	//获取截图
         imgeview.setDrawingCacheEnabled(true); 
         imgeview.buildDrawingCache(); 
         Bitmap bitmap = imgeview.getDrawingCache(); 
         if(null != bitmap){
			 // The raw screenshot goes to the PathConfigure path rather than filepath, because
			 // createBitmap reads it back from that file.
			 File file = new File(PathConfigure.getInstance(context).getSHAREIMAGE_SRC());
			 FileOutputStream outStream = null;
			 try { 
				 if(!file.exists()){
						if(!file.getParentFile().exists()){
							file.getParentFile().mkdirs();
						}
						try {
							file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				 outStream = new FileOutputStream(PathConfigure.getInstance(context).getSHAREIMAGE_SRC()); 
				 bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream); 
			 } catch (Exception e) { 
				 e.printStackTrace(); 
			 }finally{
				 if (null != outStream) { 
					 outStream.close(); 
				 } 
			 } 
         }
         imgeview.setDrawingCacheEnabled(false); 
         imgeview.destroyDrawingCache(); 
         //End获取截图
         if(null != bitmap){
		         Resources r = context.getResources();
		         Drawable drawable = r.getDrawable(com.solnevik.main.ui.R.drawable.share_title_top);   
		         Drawable drawable1 = r.getDrawable(com.solnevik.main.ui.R.drawable.share_title_bottom);  
		         BitmapDrawable bd = (BitmapDrawable) drawable;
		         BitmapDrawable bd1 = (BitmapDrawable) drawable1;
		         // The copies are passed because createBitmap recycles the bitmaps it receives,
		         // and recycling them leaves the drawables' own bitmaps untouched.
		         Bitmap targetBitmap1 = bd.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
		         Bitmap targetBitmap2 = bd1.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
		         Bitmap newBitmap = createBitmap(PathConfigure.getInstance(context).getSHAREIMAGE_SRC(), targetBitmap1,targetBitmap2);
		         File file = new File(filepath);
		         FileOutputStream outStream = null;
		         try { 
		        	 if(!file.exists()){
							if(!file.getParentFile().exists()){
								file.getParentFile().mkdirs();
							}
							try {
								file.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
		        	 outStream = new FileOutputStream(filepath); 
		        	 newBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream); 
		         } catch (Exception e) { 
		        	 e.printStackTrace(); 
		         }finally{
					 try { 
						 if (null != outStream) { 
							 outStream.close(); 
						 } 
					 } catch (IOException e) { 
						 e.printStackTrace(); 
					 } 
				 }
         }
        } catch (FileNotFoundException e) { 
            e.printStackTrace();
        } catch (Exception e) { 
            e.printStackTrace();
        }      
         ShareSDK.initSDK(context);
         OnekeyShare oks = new OnekeyShare();
         oks.disableSSOWhenAuthorize();
         oks.setTitle(context.getResources().getString(R.string.share));
         oks.setTitleUrl("http://quizbank.example");
         
      	 // REPORT and ATHLETICRESULT each format a string resource around synthetic and
      	 // defeatpercent joined with literal text; any other type leaves the text unset.
      	 switch (requesttype) {
         case REPORT:
        	 oks.setText(context.getResources().getString(com.solnevik.main.ui.R.string.share_info_report,synthetic + "分" + "击败同类考生" + defeatpercent) );
			break;
         case ATHLETICRESULT:
			oks.setText((context.getResources().getString(com.solnevik.main.ui.R.string.share_info_result,synthetic + "，" + "得分" + defeatpercent + "分") ));
			break;
			default:
				break;
		}
        // Shares the framed image at filepath, not the intermediate screenshot.
        oks.setImagePath(filepath);
        oks.setUrl("http://quizbank.example/");
        oks.setSite(context.getResources().getString(R.string.share));
        oks.setSiteUrl("http://quizbank.example/");
        oks.setDialogMode();
        oks.setSilent(silent); 
        oks.show(context);
    }
    /**
     * Reads only the last known fixes of the network and GPS providers, without requesting
     * updates, and takes the network latitude when both are present.
     */
    private void Location(){
        //定位的过程
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location gpsLocation = null;
        Location newworkLocation = null;
        String newwork = LocationManager.NETWORK_PROVIDER;
        String gps = LocationManager.GPS_PROVIDER;
        gpsLocation = locationManager.getLastKnownLocation(gps);
        newworkLocation = locationManager.getLastKnownLocation(newwork);        
        //获取纬度
        if (newworkLocation != null)
        {
        	 this.latitude =newworkLocation.getLatitude();

        }else if (gpsLocation != null)
        {

        	this.latitude =gpsLocation.getLatitude();

        }
     }
	//位图: stacks the top image, the screenshot and the bottom image, all scaled to the screenshot's width
    private Bitmap createBitmap(String src1 , Bitmap waterBitmap , Bitmap bottomBitmap) {  
    	Bitmap newb = null;
    	// Returns null when Utility.isAvailable(src1) is not true or when either frame bitmap is
    	// null.
    	if(Utility.isAvailable(src1) != true || waterBitmap == null || bottomBitmap == null){
    		return null;
    	}
    	Bitmap src = BitmapFactory.decodeFile(src1);
        int targetW1 = src.getWidth();
        // Each part is scaled to the screenshot's width, keeping its aspect ratio through
        // width*height/width; multiplying before dividing keeps integer precision. For example, a
        // 720-wide screenshot with a 360x60 header gives 720*60/360 = 120. targetH2 works out to
        // the screenshot's own height.
        int targetH1 = targetW1 * waterBitmap.getHeight() / waterBitmap.getWidth();
        int targetW2 = src.getWidth();
        int targetH2 = targetW2 * src.getHeight() / src.getWidth();
        int targetW3 = src.getWidth();
        int targetH3 = targetW3 * bottomBitmap.getHeight() / bottomBitmap.getWidth();
        // The canvas height is the sum of the three parts, for example 120 + 1280 + 100 = 1500.
        newb = Bitmap.createBitmap(src.getWidth(), targetH1 + targetH2 + targetH3, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        Bitmap newWaterBitmap = Bitmap.createScaledBitmap(waterBitmap, targetW1, targetH1, true);
        
        cv.drawBitmap(newWaterBitmap, 0,0, null);
        Bitmap newSrc = Bitmap.createScaledBitmap(src, targetW2, targetH2, true);
        // The parts are stacked at y = 0, targetH1 and targetH1 + targetH2, so they neither
        // overlap nor leave gaps.
        cv.drawBitmap(newSrc,0,targetH1, null);
        Bitmap newBottom = Bitmap.createScaledBitmap(bottomBitmap, targetW3, targetH3, true);
        cv.drawBitmap(newBottom, 0,targetH1 + targetH2, null);
        cv.save(Canvas.ALL_SAVE_FLAG);
        cv.restore();
        // Every intermediate bitmap and both passed-in bitmaps are recycled, so callers must not
        // reuse those bitmaps. The isRecycled guards cover createScaledBitmap returning its source
        // unchanged, which can happen for newSrc because its size equals src.
        if(src.isRecycled() != true){
        	src.recycle();
        	src = null;
        }
        if(newWaterBitmap.isRecycled() != true){
        	newWaterBitmap.recycle();
        	newWaterBitmap = null;
        }
        if(newSrc.isRecycled() != true){
        	newSrc.recycle();
        	newSrc = null;
        }
        if(waterBitmap.isRecycled() != true){
        	waterBitmap.recycle();
        	waterBitmap = null;
        }
        if(bottomBitmap.isRecycled() != true){
        	bottomBitmap.recycle();
        	bottomBitmap = null;
        }
        if(newBottom.isRecycled() != true){
        	newBottom.recycle();
        	newBottom = null;
        }
        return newb;
     }
	@SuppressWarnings("deprecation")
    public void showShare(String score, String paperName, String maxScore,
			String averageTime, int pointId,
			String totalScore,String area, String time) {
		
		Bitmap icon = null;
        try{ 
        	InputStream photoIn = context.getResources().getAssets().open("share_gufen.jpg");
        	Bitmap photo;
        	try {
        		photo = BitmapFactory.decodeStream(photoIn);
        	} finally {
        		photoIn.close();
        	}
            int width = photo.getWidth();
            int hight = photo.getHeight();
            icon = Bitmap.createBitmap(width, hight, Bitmap.Config.ARGB_8888);  
            Canvas canvas = new Canvas(icon);  
            Paint photoPaint = new Paint();   
            photoPaint.setDither(true);   
            photoPaint.setFilterBitmap(true);  
            // src and dst are equal, so the photo is copied 1:1 with dithering and filtering.
            Rect src = new Rect(0, 0, photo.getWidth(), photo.getHeight());   
            Rect dst = new Rect(0, 0, width, hight);   
	        canvas.drawBitmap(photo, src, dst, photoPaint); 
	        
	      	// There are four text styles: 22 px in the resource colour, 22 px white, 42 px bold
	      	// and 62 px bold.
	      	Paint textmid = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
			Paint textLig = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
			Paint textLigT = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
			Paint textLarge = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
			
			textLig.setTextSize(22);
			textLig.setTypeface(Typeface.DEFAULT);
			textLig.setColor(context.getResources().getColor(com.solnevik.main.ui.R.color.share_tv_color));
			
			textLigT.setTextSize(22);
			textLigT.setTypeface(Typeface.DEFAULT);
			textLigT.setColor(Color.WHITE);
			
			textmid.setTextSize(42);
			textmid.setTypeface(Typeface.DEFAULT_BOLD);
			textmid.setColor(Color.WHITE);
			
			textLarge.setTextSize(62);
			textLarge.setTypeface(Typeface.DEFAULT_BOLD);
			textLarge.setColor(Color.WHITE);
			//DrawText
			canvas.drawText(score, 125, 135, textLarge);
			canvas.drawText(context.getString(com.solnevik.main.ui.R.string.est_share_papername,paperName), 30, 175, textLig);
			canvas.drawText(context.getString(com.solnevik.main.ui.R.string.est_share_maxscore, maxScore), 325, 60, textLigT);
			canvas.drawText(context.getString(com.solnevik.main.ui.R.string.est_share_averagetime, averageTime), 140, 330, textLarge);
		   // Picks the speed line by seconds: 30 or less gives content1, 31 to 60 gives content2,
		   // and anything above gives content3. For example, "45" gives content2.
		   if(Integer.valueOf(averageTime)<=30){
			   canvas.drawText(context.getString(com.solnevik.main.ui.R.string.est_share_speedcontent1), 50, 370, textLigT);
		   }else if(Integer.valueOf(averageTime)>30 && Integer.valueOf(averageTime)<=60){
			   canvas.drawText(context.getString(com.solnevik.main.ui.R.string.est_share_speedcontent2), 50, 370, textLigT);
		   }else{
			   canvas.drawText(context.getString(com.solnevik.main.ui.R.string.est_share_speedcontent3), 50, 370, textLigT);
		   }
			// Only these five pointId values draw a heading and a description line; any other
			// value draws neither.
			switch (pointId) {
			
			case 392:
				canvas.drawText(context.getString(com.solnevik.main.ui.R.string.solnevik_dailytraining_knowledgeA),150, 500, textmid);
				canvas.drawText(context.getString(com.solnevik.main.ui.R.string.est_share_content5),102, 570, textLig);
				break;
			case 435:
				canvas.drawText(context.getString(com.solnevik.main.ui.R.string.solnevik_dailytraining_knowledgeF),150, 500, textmid);
				canvas.drawText(context.getString(com.solnevik.main.ui.R.string.est_share_content1),102, 570, textLig);
				break;
			case 482:
				canvas.drawText(context.getString(com.solnevik.main.ui.R.string.solnevik_dailytraining_knowledgeC),150, 500, textmid);
				canvas.drawText(context.getString(com.solnevik.main.ui.R.string.est_share_content2),102, 570, textLig);
				break;
			case 642:
				canvas.drawText(context.getString(com.solnevik.main.ui.R.string.solnevik_dailytraining_knowledgeD),150, 500, textmid);
				canvas.drawText(context.getString(com.solnevik.main.ui.R.string.est_share_content3),102, 570, textLig);
				break;
			case 754:
				canvas.drawText(context.getString(com.solnevik.main.ui.R.string.solnevik_dailytraining_knowledgeE),150, 500, textmid);
				canvas.drawText(context.getString(com.solnevik.main.ui.R.string.est_share_content4),102, 570, textLig);
				break;
			default:
				break;
			}
			canvas.drawText(context.getString(com.solnevik.main.ui.R.string.est_share_papername,paperName), 50, 690, textLigT);
			canvas.drawText(context.getString(com.solnevik.main.ui.R.string.est_share_totalscore, totalScore), 165, 735, textLigT);
			canvas.drawText(context.getString(com.solnevik.main.ui.R.string.est_share_maxscore1, maxScore), 165, 780, textLigT);
			canvas.drawText(context.getString(com.solnevik.main.ui.R.string.est_share_area, area), 175, 825, textLigT);
			canvas.drawText(context.getString(com.solnevik.main.ui.R.string.est_share_time, time), 125, 870, textLigT);
			canvas.drawText(context.getString(com.solnevik.main.ui.R.string.est_share_info), 60, 920, textLigT);
			
			canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            // saveMyBitmap appends ".jpg", which matches the image path given to the dialog below.
            saveMyBitmap(icon,"share_gufen");
		} catch (IOException e) {
			e.printStackTrace();
		} 
        // The dialog opens even after an IOException, in which case it points at whatever file is
        // already at that path.
        ShareSDK.initSDK(context);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(context.getResources().getString(R.string.share));
        oks.setTitleUrl("http://quizbank.example/");
        oks.setText(context.getString(com.solnevik.main.ui.R.string.est_share_content6,paperName,score));
        oks.setImagePath(Environment.getExternalStorageDirectory()+File.separator+"share_gufen.jpg");
        oks.setUrl("http://quizbank.example/");
        oks.setSite(context.getString(R.string.app_name));
        oks.setSiteUrl("http://quizbank.example/");
        oks.setDialogMode();
        oks.show(context);
		
	}
	/**
	 * Writes a JPEG at quality 100 to the external storage root as bitName plus ".jpg", replacing
	 * any previous content; the result of createNewFile is ignored, and errors are only printed.
	 */
	public void saveMyBitmap(Bitmap bitmap,String bitName){
		File f = new File(Environment.getExternalStorageDirectory()
				+File.separator+ bitName+".jpg");
		try {
			f.createNewFile();
			FileOutputStream fOut = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
