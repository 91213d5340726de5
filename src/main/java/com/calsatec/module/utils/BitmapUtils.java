/*
 * Android image helpers: they decode bitmaps from resources or files at a reduced sample size,
 * re-encode and save them as PNG, rotate by EXIF orientation, build avatar bitmaps with a mask or
 * with text, turn a file into a Base64 JSON object, and copy images into the app's camera cache
 * folder and the album. The file decoders work in two passes: a bounds-only decode fills
 * outWidth/outHeight, and a sample size is worked out from those before the real decode.
 * compressBitmapWithFormat chains getImageFormat, getBitmap, a compress/decode round trip and
 * saveBitmap. Most failures are reported through a null, the input path, "unknown" or false rather
 * than an exception.
 */
package com.calsatec.module.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.email.t.message.R;
import com.syvero.tutils.FileUtils;
import com.syvero.tutils.TAppManager;
import com.syvero.tutils.ui.ScreenUtil;
import com.syvero.tutils.ui.ToastUtil;
import com.calsatec.chat.utils.CameraUtils;
import com.calsatec.common.base.CommonConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 图片相关工具类
 * */
@SuppressWarnings("SuspiciousNameCombination")
public class BitmapUtils {
	private static final String TAG = BitmapUtils.class.getSimpleName();

	/**
	 * 计算采样率
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return inSampleSize
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 图片原始宽高
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Sampling starts only when either side is larger than requested. Each ratio is rounded,
		// and the smaller one is kept, so one side stays near its requested size. For example,
		// 4000x3000 requested at 1000x1000 gives widthRatio 4 and heightRatio 3, so 3 is picked
		// and the image decodes to about 1333x1000. A ratio that rounds to 0 is treated by
		// BitmapFactory like 1.
		if (height > reqHeight || width > reqWidth) {
			// 原始宽高都比请求宽高大，则会采样
			// 对宽高进行相同倍率的采样，保证显示效果
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
		
			// 选择宽高采样率的较小值
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * 采样图片
	 * 
	 * @param res
	 * @param resId 资源图片id
	 * @param dstWidth 缩放宽度
	 * @param dstHeight
	 * 缩放后的图片是一个和比例大小的图片,但是其具有非常小的尺寸
	 * */
	public static Bitmap decodeResource(Resources res, int resId, int dstWidth,
			int dstHeight) {
		// 先读取图片尺寸
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass fills outWidth/outHeight without allocating pixels;
		// calculateInSampleSize needs those values.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		// 计算图片采样率
		options.inSampleSize = calculateInSampleSize(options, dstWidth,dstHeight);
		// This must go back to false, or the second decode returns no bitmap and only measures
		// again.
		options.inJustDecodeBounds = false;
		// 采样后的图片
		return BitmapFactory.decodeResource(res, resId, options); // 压缩后的图片
	}

	/**
	 * 根据图片格式压缩图片质量，保存到本地
	 * 
	 * */
	public static String compressBitmapWithFormat(String imagePath,
			float quality, String savePath) {
		// On any failure the caller gets the original imagePath back instead of a saved copy.
		String path = imagePath;
		if (!TextUtils.isEmpty(imagePath)) {
			String imageType = getImageFormat(imagePath);
			if (!TextUtils.isEmpty(imageType) && !imageType.equals("unknown")) {
				Bitmap image = getBitmap(imagePath);
				// Only "png" and "jpeg" pick a format. For "gif", "jpg" or "webp" the round trip
				// below is skipped, but the decoded image is still saved.
				Bitmap.CompressFormat format = null;
				if (imageType.equals("png")) {
					format = Bitmap.CompressFormat.PNG;
				}
				if (imageType.equals("jpeg")) {
					format = Bitmap.CompressFormat.JPEG;
				}
				if (format != null && image != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Quality is a fraction scaled to 0..100, so 0.8 becomes 80. The PNG encoder
					// ignores this value. The bytes are then decoded back as RGB_565, which drops
					// alpha.
					image.compress(format, (int) (100 * quality), baos);
					ByteArrayInputStream isBm = new ByteArrayInputStream(
							baos.toByteArray());
					BitmapFactory.Options newOpts = new BitmapFactory.Options();
					newOpts.inJustDecodeBounds = false;
					newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
					image = BitmapFactory.decodeStream(isBm, null, newOpts);
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				if (image != null) {
					// saveBitmap always writes PNG data, whatever the source format or the
					// extension in savePath.
					String savedPath = saveBitmap(image, savePath);// saveImagePath
					if (savedPath != null) {
						path = savedPath;
					}
				}
			}
		}
		return path;
	}

	public static int getImageSpinAngle(final String path) {
		// EXIF orientations other than the three plain rotations, including the mirrored ones, and
		// any read error all give 0 degrees.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * When a rotated copy is made, the input is recycled, so callers must use only the returned
	 * bitmap. On OutOfMemoryError the unrotated input is returned and kept alive.
	 */
	public static Bitmap rotatingImage(Bitmap bmp, int angle) {
		Bitmap result;
		if (bmp == null) {// 如果图片为空则等于null
			result = null;
		} else {
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			try {
				result = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
						bmp.getHeight(), matrix, true);
			} catch (OutOfMemoryError e) {
				result = bmp;
			}
			// 如果以上方法得到的bmp为空图，则把参数bmp传给bmp
			if (result == null) {
				result = bmp;
			}
			// 释放bmp
			if (bmp != result && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		return result;
	}

	/**
	 * 保存文件
	 * 
	 * @param bm
	 * @param path
	 */
	private static String saveBitmap(Bitmap bm, String path) {
		if (!TextUtils.isEmpty(path) && bm != null) {
			// The path is split at its last '/', so "/a/b/c.png" gives directory "/a/b" and name
			// "c.png". A path with no '/' makes substring(0, -1) throw.
			String path1 = path.substring(0, path.lastIndexOf("/"));
			String path2 = path.substring(path.lastIndexOf("/") + 1,
					path.length());
			return saveBitmap(path1, path2,bm);
		}
		return null;
	}

	/**
	 * Creates missing directories and writes the bitmap as lossless PNG. It returns the absolute
	 * path, or null if an IOException occurs.
	 */
	public static String saveBitmap(String path,String name,Bitmap bm){
		FileOutputStream out = null;
		String abpath = null;
		try {
			File dirFile = new File(path);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			File myCaptureFile = new File(path + "/" + name);
			if (!myCaptureFile.exists()) {
				myCaptureFile.createNewFile();
			}
			out = new FileOutputStream(myCaptureFile);
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			abpath = myCaptureFile.getAbsolutePath();
		} catch (IOException e) {
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return abpath;
	}

	
	
	/**
	 * 得到bitmap
	 * 
	 * @param res
	 * @param id
	 * @return
	 */
	public static Bitmap getBitmap(Resources res, int id) {
		// Decodes at full size in ARGB_8888, with no sampling.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = 1;
		return BitmapFactory.decodeResource(res, id, opt);
	}

	/**
	 * 通过本地路径,获得bitmap对象
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap getBitmap(String path) {
		Bitmap bitmap;
		if (path == null)
			bitmap = null;
		else {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opt);
			opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inJustDecodeBounds = false;
			int be = 1;
			int w = opt.outWidth;
			int h = opt.outHeight;
			float ww = ScreenUtil.widthPixels;
			float hh = ScreenUtil.heightPixels;

			// The sample factor compares the longer side with the matching screen dimension and
			// truncates. For example, a 4000x3000 image on a screen 1080 wide gives 4000/1080 =
			// 3.7, so the factor is 3. A portrait image compares its height with the screen height
			// instead.
			if (w > h && w > ww) {
				be = (int) (opt.outWidth / ww);
			} else if (w < h && h > hh) {
				be = (int) (opt.outHeight / hh);
			} else if (w == h && w > ww) {
				be = (int) (opt.outWidth / ww);
			}
			// If the bounds decode fails, outWidth/outHeight are negative, no branch matches and
			// the factor stays 1; this guard keeps it at least 1.
			if (be <= 0)
				be = 1;
			opt.inSampleSize = be;
			bitmap = BitmapFactory.decodeFile(path, opt);
		}
		return bitmap;
	}

	/**
	 * 修改bitmap色彩格式为rgb565
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap get565Bitmap(String path) {
		Bitmap bitmap;
		if (path == null)
			bitmap = null;
		else {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opt);
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inJustDecodeBounds = false;
			int be = 1;
			int w = opt.outWidth;
			int h = opt.outHeight;
			float ww = ScreenUtil.widthPixels;
			float hh = ScreenUtil.heightPixels;

			if (w > h && w > ww) {
				be = (int) (opt.outWidth / ww);
			} else if (w < h && h > hh) {
				be = (int) (opt.outHeight / hh);
			} else if (w == h && w > ww) {
				be = (int) (opt.outWidth / ww);
			}
			if (be <= 0)
				be = 1;
			opt.inSampleSize = be;
			bitmap = BitmapFactory.decodeFile(path, opt);
		}
		return bitmap;
	}

	/***
	 * bitmap1 是底层 bitmap2 是顶层图片
	 * 
	 * */
	public static Bitmap photoCompound(Bitmap bitmap1, Bitmap bitmap2) {
		// The bottom image is copied into a mutable ARGB_8888 bitmap so it can be drawn on, and
		// the originals are left unchanged.
		Bitmap newBitmap = bitmap1.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(newBitmap);
		Paint paint = new Paint();//创建画笔
		int w = bitmap1.getWidth(), h = bitmap1.getHeight();
		int w_2 = bitmap2.getWidth(), h_2 = bitmap2.getHeight();
		paint.setColor(Color.WHITE);
		paint.setAlpha(0);
		canvas.drawRect(0, 0, bitmap1.getWidth(), bitmap1.getHeight(), paint);
		Paint paint1 = new Paint();
		// The offset uses the absolute size difference. With bitmap1 100 wide and bitmap2 60 wide,
		// x is 20. A larger bitmap2 gets the same positive offset and is clipped at the edges.
		canvas.drawBitmap(bitmap2, Math.abs(w - w_2) / 2,
				Math.abs(h - h_2) / 2, paint1);
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		return newBitmap;
	}

	public static JSONObject getBase64FromPath(String imagePath) {
		JSONObject obj = null;
		if (!TextUtils.isEmpty(imagePath)) {
			FileInputStream fileInputStream = null;
			try {
				fileInputStream = new FileInputStream(new File(imagePath));
				// The whole file is read into one buffer sized by available(). Base64 NO_WRAP
				// yields one line with no line breaks.
				int size = fileInputStream.available();
				byte[] buffer = new byte[size];
				fileInputStream.read(buffer);
				// width and height come from getBitmap, which subsamples to screen size, so they
				// can be smaller than the file's real pixel size. They are stored as strings.
				Bitmap bitmap = BitmapUtils.getBitmap(imagePath);
				String result = Base64.encodeToString(buffer,Base64.NO_WRAP);
				obj = new JSONObject();
				obj.put("base64", result);
				obj.put("size", size);
				obj.put("imageType", BitmapUtils.getImageFormat(imagePath));
				if (bitmap != null) {
					obj.put("width", bitmap.getWidth() + "");
					obj.put("height", bitmap.getHeight() + "");
					bitmap.recycle();
				}
			} catch (FileNotFoundException e) {
				e.getStackTrace();
			} catch (Exception e) {
				e.getStackTrace();
				// If the file cannot be opened, obj is never built and stays null. Any later
				// exception also clears obj to null.
				obj = null;
			} finally {
				if (fileInputStream != null) {
					try {
						fileInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return obj;
	}

	/**
	 * 获取图片格式 只能大概判断大多数常用的文件，但是针对jpg图片格式无法判断
	 * 
	 * @param filePath
	 *            图片路径
	 * @return 图片格式
	 ***/
	public static String getImageFormat(String filePath) {
		String format = "unknown";
		if (!TextUtils.isEmpty(filePath)) {
			File image = new File(filePath);
			if (image.exists()) {
				InputStream in = null;
				try {
					in = new FileInputStream(image);
					byte[] bt = new byte[2];
					// Only the first two bytes are read and hex-encoded: 89 50 starts a PNG, 47 49
					// a GIF and ff d8 a JPEG. A one-byte file leaves the second byte at 0.
					in.read(bt);
					StringBuilder stringBuilder = new StringBuilder();
					if (bt.length > 0) {
						int len = bt.length;
						for (int i = 0; i < len; i++) {
							int v = bt[i] & 0xFF;
							String hv = Integer.toHexString(v);
							if (hv.length() < 2) {
								stringBuilder.append(0);
							}
							stringBuilder.append(hv);
						}
						if (stringBuilder.length() == 0) {
							format = "unknown";
						}else{
							String fromaterString = stringBuilder.toString();
							if(fromaterString.equals("8950")){
								format = "png";
							}else if (fromaterString.equals("4749")) {
								format = "gif";
							}else if(fromaterString.equals("ffd8")){
								format = "jpeg";
							}else if (filePath.endsWith(".jpg")) {
								// 上面情况类型无法判断jpg 图片
								format = "jpg";
							}else if(filePath.endsWith(".png")){
								format = "png";
							}else if(filePath.endsWith(".jpeg")){
								format = "jpeg";
							}else if (filePath.endsWith(".webp")) {
								format = "webp";
							}else{
								format = "unknown";
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return format;
	}

	public static boolean saveImage(Context mContext, String filePath,String newPath) {
		if (!TextUtils.isEmpty(filePath)) {
			File imageFile = new File(CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA);
			if (!imageFile.exists()) {
				imageFile.mkdirs();
			}
			
			long imageTime=System.currentTimeMillis();
			// The copy is named "save" + millis + newPath, so newPath works as a suffix such as
			// ".jpg". A result of 0 means success.
			int result=FileUtils.copyFile(imageFile.getAbsolutePath(), "save"+imageTime, newPath,FileUtils.readFlieToByte(filePath, 0, FileUtils.decodeFileLength(filePath)));
			// Only a successful copy returns true; a failed copy and an empty filePath both return false.
			if (result == 0) {
				// The scanned path must match the name built for copyFile above.
				CameraUtils.refreshingMediaScanner(TAppManager.getContext(), imageFile.getAbsolutePath()+"/save"+imageTime+newPath);
				ToastUtil.showTextViewPrompt(mContext.getString(R.string.save_to_local_space)+ imageFile.getAbsolutePath());
				return true;
			} else {
				ToastUtil.showTextViewPrompt(mContext.getString(R.string.save_to_local_fail));
			}
		}
		return false;
	}

	/**
	 * Writes "qrcode<millis>.png" into the camera cache folder, then copies it into the album.
	 */
	public static boolean saveImage(Context mContext, Bitmap qrCodeBitmap) {
		if (!FileUtils.checkSDCard()) {
			ToastUtil.showTextViewPrompt(TAppManager.getContext().getResources().getString(R.string.sdcard_not_exist));
			return false;
		}
		File imageFile = new File(CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA);
		if (!imageFile.exists()) {
			imageFile.mkdirs();
		}
		long time = System.currentTimeMillis();
		String picName = "qrcode" + String.valueOf(time) + ".png";
		File imageSaveFile = new File(CommonConfig.Tmail_File_Path.DIR_APP_CACHE_CAMERA, picName);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(imageSaveFile);
			qrCodeBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			// Setting fos to null after a successful close keeps the catch and finally blocks from
			// closing the stream again.
			fos = null;
			String path = getAlbumPath() + "/" + picName;
			// The media scanner is pointed at the album copy when that copy succeeds, and at the
			// cache file otherwise. In both cases the toast shows the cache folder.
			if (FileUtils.saveFile(imageSaveFile.getAbsolutePath(), path)) {
				CameraUtils.refreshingMediaScanner(TAppManager.getContext(),
						path);
			} else {
				CameraUtils.refreshingMediaScanner(TAppManager.getContext(),
						imageFile.getAbsolutePath() + "/" + picName);
			}
			ToastUtil.showTextViewPrompt(mContext.getString(R.string.save_to_local_space) + imageFile.getAbsolutePath());
			return true;

		} catch (Exception e) {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			// 释放资源
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return false;
	}

	public static String getAlbumPath() {
		// The album is DCIM/Camera under the external storage root.
		return Environment.getExternalStorageDirectory().toString()
				+ "/DCIM/Camera";
	}

	/***
	 * 根据边框头像 给头像加上指定的边框 ps:边框图和头像宽高最好一致
	 * 
	 * 前提条件 背景图为特殊图形，头像放在背景后面
	 * 
	 * @param oriBmp
	 *            原始图像
	 * @param mask
	 *            蒙层
	 * @param w
	 *            宽度
	 * @param h
	 *            高度
	 * @return 合成以后的 带边框图片
	 * 
	 * */
	public static Bitmap converAvatarAndMask(Bitmap oriBmp, Drawable mask, int w, int h) {
		Bitmap resBmp = Bitmap.createBitmap(w, h,Bitmap.Config.ARGB_8888);
		// adjustBitmap returns a square of side w, so when h is greater than w the rows below w
		// get no avatar pixels.
		Bitmap adjBmp = adjustBitmap(oriBmp, w);
		// The mask is drawn first. SRC_IN then keeps avatar pixels only where the mask has alpha,
		// using the mask's alpha, so the mask's shape cuts out the avatar.
		mask.setBounds(0, 0, w, h);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
	
		Canvas canvas = new Canvas(resBmp);
		PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
		PorterDuffXfermode mPdXfermode = new PorterDuffXfermode(mode);
		
		mask.draw(canvas);
		p.setXfermode(mPdXfermode);
		canvas.drawBitmap(adjBmp, 0, 0, p);
		// Clears the transfer mode, so the paint would draw normally if it were used again.
		p.setXfermode(null);
		
		return resBmp;
	}

	/***
	 * 调整图片大小到 指定高宽大小 wh 内切圆直径和宽度是一样的
	 * 
	 * */
	private static Bitmap adjustBitmap(Bitmap oriBmp, int wh) {
		int w = oriBmp.getWidth();
		int h = oriBmp.getHeight();
		// A bitmap already sized wh by wh is returned unchanged. Otherwise the centred square is
		// cropped: a 300x200 input starts at x = 50 and keeps 200x200. That square is then scaled
		// to wh without filtering.
		if (wh != w || wh != h) {
			Bitmap bm;
			if (w > h) {
				bm = Bitmap.createBitmap(oriBmp, ((w - h) / 2), 0, h, h);
			} else {
				bm = Bitmap.createBitmap(oriBmp, 0, ((h - w) / 2), w, w);
			}
			return Bitmap.createScaledBitmap(bm, wh, wh, false);
		}
		return oriBmp;
	}

	/**
	 * 将文字转换为 带背景的 头像bitmap
	 * 
	 * */

	public static Bitmap converAvatarAndAlpha(String text, Drawable backgroud,
			int w, int h) {
		Bitmap resBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		backgroud.setBounds(0, 0, w, h);
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		Canvas canvas = new Canvas(resBmp);
		
		backgroud.draw(canvas);
		
		// The text size is half the height. The x position h/2 centres the text horizontally only
		// when w equals h.
		p.setTextSize(h / 2);
		p.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics fontMetrics = p.getFontMetrics();
		float top = fontMetrics.top;
		float bottom = fontMetrics.bottom;
		// top is negative, so (h - top - bottom)/2 centres the glyph box vertically. With h = 100,
		// top = -46 and bottom = 12, the baseline is (100 + 46 - 12)/2 = 67.
		int baseLineY = (int) (h - top - bottom) / 2;
	
		p.setColor(Color.parseColor("#ffffff"));
		canvas.drawText(text, (h / 2), baseLineY, p);
		return resBmp;
	}

	/**
	 * 通过本地路径,获得bitmap对象
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap getBitmapFromPath(String path, int width, int height) {
		Bitmap bitmap;
		if (path == null)
			bitmap = null;
		else {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opt);
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			opt.inJustDecodeBounds = false;
			int be = 1;
			int w = opt.outWidth;
			int h = opt.outHeight;
			float ww = width;
			float hh = height;

			// Unlike getBitmap, this compares the shorter side with the caller's bound and
			// truncates. A 3000x4000 portrait image at width 500 gives 3000/500 = 6, so it decodes
			// at about 500x666 in RGB_565.
			if (w < h && w > ww) {
				be = (int) (opt.outWidth / ww);
			} else if (w > h && h > hh) {
				be = (int) (opt.outHeight / hh);
			} else if (w == h && w > ww) {
				be = (int) (opt.outWidth / ww);
			}
			if (be <= 0)
				be = 1;
			opt.inSampleSize = be;
			bitmap = BitmapFactory.decodeFile(path, opt);
		}
		return bitmap;
	}
}
