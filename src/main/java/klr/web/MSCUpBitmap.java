/*
 * Lets the user pick an image from the gallery or the camera, optionally crop it, save it as a
 * file and post it with other files and form fields as a multipart request. 选择图片方法 opens a dialog
 * whose buttons start the picker or the camera, and the host activity must pass its results to
 * onActivityResult. Each picture goes through startPhotoZoom, either straight to addBitmap or to a
 * crop activity whose result comes back to onActivityResult. addBitmap writes a file into
 * imgfilelist on a pool thread while isok is false. run then calls uploadFile and hands the reply
 * to the inherited handler, and cacheuri is shared by the camera, crop and crop-result steps.
 */
package klr.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import klr.MSCActivity;
import klr.MSCSelectPhoto;
import klr.mode.MSCJSONObject;
import klr.mode.MSCMode;
import klr.tool.GetResult;
import klr.tool.MSCTool;
import klr.tool.MSCViewTool;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.FileEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;

/**
 * 上传图片类<br>
 * 参照 MSCOpenUrlRunnable<br>
 * <br>
 * 选择图片: mup.选择图片方法();<br>
 * 在 onActivityResult 里调用:<br>
 * mup.onActivityResult(requestCode, resultCode, data);<br>
 * <br>
 * 参数说明<br>
 * iscaijian:图片上传前 是否对文件进行裁剪<br>
 * <br>
 * 传入 MSCUpBitmapInterface 时, 添加图片后会回调 GetBitmap<br>
 */

public class MSCUpBitmap extends MSCOpenUrlRunnable {

	/**
	 * Set by 选择图片方法 and dismissed at the end of onActivityResult, except when a crop result cannot
	 * be decoded.
	 */
	public Dialog dialog;

	/**
	 * The request codes have distinct values so that onActivityResult can tell the gallery, camera
	 * and crop results apart.
	 */
	private final int IMAGE_REQUEST_CODE = 11;
	private final int CAMERA_REQUEST_CODE = 44;
	public final int CAIJIAN_BITMAP = 22;
	/**
	 * 是否需要裁剪图片的bool值
	 */
	public boolean iscaijian = false;

	/**
	 * 图片是否加载完成
	 */
	public volatile boolean isok = true;

	/**
	 * 上传的类型
	 */
	private String imgtype = "fileImage";
	/**
	 * Form field name for the qitafile parts in uploadFile, as imgtype is for the imgfilelist
	 * parts; updownurl passes both as the content type of its file entities.
	 */
	private String qitatype = "img";

	/**
	 * Sent to the crop intent only when aspectX is above 0; aspectY is sent along with it without
	 * a check of its own.
	 */
	public float aspectX = 1;
	public float aspectY = 1;

	/**
	 * Crop output size in pixels, sent only when outputX is above 0.
	 */
	public float outputX = 500;
	public float outputY = 500;

	/**
	 * 图片文件list
	 */
	private List<File> imgfilelist = new ArrayList<File>();

	/**
	 * 其他文件
	 */
	private List<File> qitafile = new ArrayList<File>();

	/**
	 * When true, each finished addBitmap write schedules this runnable on the pool, so every added
	 * picture starts an upload.
	 */
	private boolean autoupdata;

	private MSCUpBitmapInterface bitmapInterface;

	/**
	 * Without a callback, addBitmap skips the GetBitmap step.
	 */
	public MSCUpBitmap() {
		super(new MSCUrlManager());
		imgfilelist = new ArrayList<File>();
		qitafile = new ArrayList<File>();
	}

	public MSCUpBitmap(MSCUpBitmapInterface bitmapInterface) {
		super(new MSCUrlManager());
		this.bitmapInterface = bitmapInterface;
		imgfilelist = new ArrayList<File>();
		qitafile = new ArrayList<File>();
	}

	// 用于初始化参数 片文件上传
	public void initMode(MSCUrlManager getUrl, List<File> imgfilelist) {
		// The caller's list replaces the current one, and later pictures are appended to it; it
		// must not be null, because addBitmap and uploadFile use it without a check.
		url = getUrl;
		this.imgfilelist = imgfilelist;
	}

	// 添加其他文件上传
	public void addFile(File file) {
		// Recreated here when null, because uploadFile iterates qitafile without a null check.
		if (qitafile == null) {
			qitafile = new ArrayList<File>();
		}
		qitafile.add(file);
	}

	/**
	 * 初始化文件类型 默认图片 fileImage
	 * 
	 * @param string
	 */
	public void initfileType(String string) {
		imgtype = string;
	}

	/**
	 * 初始化其他文件类型 默认 img
	 * 
	 * @param qitatype
	 */
	public void initfileTypeQita(String qitatype) {
		this.qitatype = qitatype;
	}

	public void setautoupdata(boolean autoupdata) {
		this.autoupdata = autoupdata;
	}

	/**
	 * 初始化连接串参数
	 * 
	 * @param getUrl
	 */
	public void initURL(MSCUrlManager getUrl) {
		// run and uploadFile read url, so it must be set before an upload starts.
		url = getUrl;
	}

	/**
	 * An upload is refused while isok is false, which is from an addBitmap call until its file is
	 * written.
	 * On success the server text goes to the handler as What网络. A non-JSON reply or any exception
	 * ends in the network toast instead.
	 */
	public void run() {

		// This toast appears even when the upload is refused below.
		MSCViewTool.toast("正在上传");
		if (!isok) {

			MSCViewTool.toast("正在加载图片,请稍后点击上传");

		} else {
			url.isLoadCache = false;
			url.isShowDialog = true;
			url.inittoken();
			MSCTool.ShowDialog();
			Message msg = new Message();
			try {
				msg.obj = new MSCJSONObject(uploadFile());
				msg.what = What网络;
				sendMessage(msg);
				// The return skips the failure toast and the dismiss below; on this path the
				// dialog is closed by handleMessage.
				return;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only reached when the message was never sent, so the progress dialog is closed here
			// instead.
			MSCViewTool.toast("网络异常");
			MSCTool.DismissDialog();
		}

	}

	public void setXY() {

	};

	/**
	 * Each radio button starts its picker as soon as it is clicked; the dialog's own buttons do
	 * nothing, and the dialog is closed from onActivityResult.
	 */
	public void 选择图片方法() {

		RadioGroup view = new RadioGroup(MSCTool.getMyActivity());
		view.setGravity(Gravity.CENTER_HORIZONTAL);

		RadioButton tuku = new RadioButton(MSCTool.getMyActivity());
		tuku.setText("从图库寻找");
		tuku.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Inside an MSCActivity the MSCSelectPhoto screen is used, and its data.info is
				// parsed as the picture's URI; any other activity gets the system content picker
				// with IMAGE_REQUEST_CODE.
				if (MSCTool.NowActivity instanceof MSCActivity) {

					MSCActivity activity = (MSCActivity) MSCTool.NowActivity;
					Class<MSCSelectPhoto> c = MSCSelectPhoto.class;
					MSCMode mode = new MSCMode();
					GetResult getResult = new GetResult() {
						@Override
						public void onActivityResult(final MSCMode data) {

							// The result is handled on a new thread that waits 100 ms and then
							// posts back to the UI thread, so startPhotoZoom runs on the UI thread
							// after this callback has returned.
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										Thread.sleep(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									MSCTool.NowActivity
											.runOnUiThread(new Runnable() {

												@Override
												public void run() {
													MSCViewTool
															.toast(data.info);
													Uri foruri = Uri
															.parse(data.info);
													startPhotoZoom(foruri);
												}
											});
								}
							}).start();

						}

					};
					activity.startMSCActivityForResult(c, getResult, mode);
				} else {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					MSCTool.getMyActivity().startActivityForResult(intent,
							IMAGE_REQUEST_CODE);
				}

			}
		});
		view.addView(tuku);
		RadioButton cam = new RadioButton(MSCTool.getMyActivity());
		cam.setText("摄像头拍摄");
		cam.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(

				MediaStore.ACTION_IMAGE_CAPTURE);
				// An older temp.png is deleted first, so the isFile check in the camera case
				// passes only when a new photo was written.
				final String picname = "temp";
				File cachefile = new File(MSCTool.getSdmyappfile());
				cachefile.mkdirs();
				File cachefile1 = new File(MSCTool.getSdmyappfile() + picname
						+ ".png");
				if (cachefile1.isFile()) {
					cachefile1.delete();
				}
				// cacheuri names the camera output here, and startPhotoZoom reuses it as the crop
				// output, so a cropped photo is written back to the same file.
				cacheuri = Uri.fromFile(cachefile1);
				MSCTool.log("图片地址:" + picname);
				// 保存图片的路径和名称
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cacheuri);
				intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				MSCTool.getMyActivity().startActivityForResult(intent,
						CAMERA_REQUEST_CODE);

			}
		});
		view.addView(cam);

		dialog = MSCViewTool.getDialog("选择图片", null, null,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, view, new String[] { "确定", "取消" });

	}

	public Uri cacheuri;

	/**
	 * resultCode is checked only for crop results; the gallery and camera cases go by whether data
	 * or the file is present.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		MSCViewTool.log("requestCode:" + requestCode);
		switch (requestCode) {
		// 如果是直接从相册获取
		case IMAGE_REQUEST_CODE:
			Bitmap image;
			if (data != null) {

				// A content URI is decoded into a bitmap and turned back into a URI for
				// startPhotoZoom; without a URI, the bitmap in the "data" extra is used instead.
				Uri mImageCaptureUri = data.getData();
				if (mImageCaptureUri != null) {
					try {
						image = MediaStore.Images.Media.getBitmap(MSCTool
								.getMyActivity().getContentResolver(),
								mImageCaptureUri);
						if (image != null) {
							startPhotoZoom(MSCTool.BitmaptoUri(image));

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					Bundle extras = data.getExtras();
					if (extras != null) {
						image = extras.getParcelable("data");
						if (image != null) {
							startPhotoZoom(MSCTool.BitmaptoUri(image));

						}
					}
				}

			}
			break;
		// 如果是调用相机拍照时
		case CAMERA_REQUEST_CODE:
			// A cancelled capture leaves no file, because any older one was deleted before the
			// camera started, so the case stops here.
			File file = cacheuri == null ? null : new File(cacheuri.getPath());
			if (cacheuri == null || !file.isFile()) {
				MSCViewTool.log("cacheuri == null uri == null");
				break;
			}
			startPhotoZoom(cacheuri);

			break;
		// 照片截取;
		case CAIJIAN_BITMAP:
			// The crop result is read from the same temp.png that startPhotoZoom names as the crop
			// output. A cancelled crop leaves there only an earlier picture, so nothing is added.
			if (resultCode != Activity.RESULT_OK) {
				break;
			}
			// startPhotoZoom sets cacheuri before it launches a crop, so this fallback builds the
			// temp.png path only when cacheuri is still null.
			if (cacheuri == null) {
				cacheuri = Uri.fromFile(new File(MSCTool.getSdmyappfile()
						+ "temp.png"));
			}
			Bitmap bitmap = null;
			try {

				bitmap = MSCTool.UritoBitmap(cacheuri);

			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// 判断截取到的图片是否为空
			if (bitmap == null) {
				MSCViewTool.log("picturePath == null");
				// This return skips the dialog dismiss at the end of the method.
				return;
			}
			addBitmap(bitmap);

			break;
		default:
			break;

		}
		if (dialog != null) {
			dialog.dismiss();
		}

	}

	/**
	 * 添加图片 采用异步方式
	 * 
	 * @param bitmap
	 */
	public void addBitmap(final Bitmap bitmap) {
		// The callback runs on the calling thread before the bitmap is saved. The file itself is
		// written on a pool thread. isok is false from this call until that write ends, and it is
		// set back to true even if the write fails. With autoupdata set, the upload then starts whether or not a
		// file was added.
		if (bitmap != null) {
			// Paired with the DismissDialog call at the end of the pool task.
			MSCTool.ShowDialog();

			if (bitmapInterface != null) {
				bitmapInterface.GetBitmap(bitmap);
			}

			isok = false;
			MSCTool.mythread.execute(new Runnable() {

				@Override
				public void run() {
					try {
						// When BitmaptoFile throws, the list is left unchanged and only the stack
						// trace is printed.
						imgfilelist.add(MSCTool.BitmaptoFile(bitmap, 512));

						for (int i = 0; i < imgfilelist.size(); i++) {
							MSCTool.log(imgfilelist.get(i).getAbsoluteFile()
									.toString());
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					isok = true;

					if (autoupdata) {
						// Queued as a separate pool task, it sees isok already set to true.
						MSCTool.mythread.execute(MSCUpBitmap.this);
					}

					MSCTool.DismissDialog();
				}
			});
		}
	}

	/**
	 * 封装请求控制
	 */
	@Override
	public void handleMessage(android.os.Message msg) {
		// After the inherited handling, the progress dialog shown by run or addBitmap is closed.
		super.handleMessage(msg);

		MSCTool.DismissDialog();
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param foruri
	 */
	private void startPhotoZoom(Uri foruri) {

		// Without cropping, the picture is decoded and added directly; a decode failure is only
		// logged, and nothing is added.
		if (!iscaijian) {
			Bitmap bitmap = null;
			try {

				bitmap = MSCTool.UritoBitmap(foruri);

			} catch (Exception e2) {
				e2.printStackTrace();
			}
			// 判断截取到的图片是否为空
			if (bitmap == null) {
				MSCViewTool.log("picturePath == null");
			} else {
				addBitmap(bitmap);
			}
			return;
		} else {
			// The directory is created so that the crop activity can write into it; cacheuri is
			// kept if the camera step already set it.
			File file = new File(MSCTool.getSdmyappfile());
			file.mkdirs();
			if (cacheuri == null) {
				cacheuri = Uri.fromFile(new File(file, "temp.png"));
			}
			// With return-data false and output set to cacheuri, the crop writes a PNG to that
			// file, which is why the CAIJIAN_BITMAP case reads the file rather than the extras.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(foruri, "image/*");
			// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
			intent.putExtra("crop", "true");
			// aspectX aspectY 是宽高的比例
			if (aspectX > 0) {
				intent.putExtra("aspectX", aspectX);
				intent.putExtra("aspectY", aspectY);
			}
			// outputX outputY 是裁剪图片宽高
			if (outputX > 0) {
				intent.putExtra("outputX", outputX);
				intent.putExtra("outputY", outputY);
			}
			intent.putExtra("return-data", false);
			intent.putExtra("output", cacheuri);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.PNG.toString());
			MSCTool.getMyActivity().startActivityForResult(intent,
					CAIJIAN_BITMAP);

		}

	}

	/**
	 * Writes a multipart body by hand: each POST parameter as a text part, then one part per image
	 * file under imgtype, then one per other file under qitatype, then the closing boundary. Any
	 * exception is caught and logged, so failures return getTrueString of an empty buffer instead
	 * of throwing.
	 */
	public String uploadFile() {
		String PREFIX = "--", LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data"; // 内容类型
		String BOUNDARY = "*****";
		HttpURLConnection conn = null;
		DataOutputStream outStream = null;
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		BufferedReader reader = null;
		StringBuffer resultBuffer = new StringBuffer();

		try {
			// The local url shadows the field, which is why the manager is reached through
			// this.url.
			URL url = this.url.GetUrl();
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			// 设置边界
			conn.setRequestProperty("Content-Type", CONTENT_TYPE
					+ ";boundary=" + BOUNDARY);

			// 请求正文信息

			outStream = new DataOutputStream(conn.getOutputStream());

			List<MSCUrlParam> paramsMap = this.url.GetUrlPostParmList();
			// 得到请求参数
			// 获得参数信息
			if (paramsMap != null) {

				StringBuilder sb = new StringBuilder();
				// For a parameter named a with the value 1, this writes "--*****", the
				// Content-Disposition, type and encoding headers, a blank line, then "1" and CRLF.
				for (MSCUrlParam entry : paramsMap) {

					sb.append(PREFIX);
					sb.append(BOUNDARY);
					sb.append(LINE_END);

					MSCViewTool.log(entry.GetPostUrl() + ":entry");
					sb.append("Content-Disposition: form-data; name=\""
							+ entry.getName() + "\"\r\n");
					sb.append("Content-Type: text/plain; charset=UTF-8\r\n");
					sb.append("Content-Transfer-Encoding: 8bit\r\n");
					sb.append("\r\n");

					sb.append(entry.getValue());

					sb.append(LINE_END);
				}
				outStream.write(sb.toString().getBytes());
			}

			// 图片文件上传
			for (int i = 0; i < imgfilelist.size(); i++) {
				String uploadFile = imgfilelist.get(i).getAbsolutePath();
				MSCViewTool.log(uploadFile + ":uploadFile");
				// The filename is the part after the last "/": "/sdcard/a/b.png" is sent as "b.png".
				String filename = uploadFile.substring(uploadFile
						.lastIndexOf("/") + 1);
				outStream.writeBytes("--" + BOUNDARY + LINE_END);
				String tou = "Content-Disposition: form-data; name=\"" + imgtype
						+ "\";filename=\"" + filename + "\"" + LINE_END;
				MSCViewTool.log(tou);
				outStream.writeBytes(tou);
				outStream.writeBytes(LINE_END);

				// Each file is copied in 1024-byte chunks, and try-with-resources closes it even
				// when a write fails.
				try (InputStream is = new FileInputStream(uploadFile)) {
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);
					}
				}

				outStream.writeBytes(LINE_END);
			}

			// 其他文件上传
			for (int i = 0; i < qitafile.size(); i++) {
				String uploadFile = qitafile.get(i).getAbsolutePath();
				MSCViewTool.log(uploadFile + ":uploadFile");
				String filename = uploadFile.substring(uploadFile
						.lastIndexOf("/") + 1);

				outStream.writeBytes("--" + BOUNDARY + LINE_END);
				String tou = "Content-Disposition: form-data; name=\""
						+ qitatype + "\";filename=\"" + filename + "\""
						+ LINE_END;
				MSCViewTool.log(tou);
				outStream.writeBytes(tou);
				outStream.writeBytes(LINE_END);
				try (InputStream is = new FileInputStream(uploadFile)) {
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						outStream.write(buffer, 0, len);

					}
				}

				outStream.writeBytes(LINE_END);

				/*
				 * 这里重点注意： name里面的值为服务端需要的key 只有这个key 才可以得到对应的文件
				 * filename是文件的名字，包含后缀名的 比如:abc.png
				 */
			}

			// 请求结束标志
			outStream.writeBytes("--" + BOUNDARY + "--" + LINE_END);
			outStream.flush();
			// 得到响应码
			int res = conn.getResponseCode();

			// A code of 300 or above is thrown into the catch below; only 200 reads the body, so a
			// code such as 204 returns the empty text.
			if (res >= 300) {

				throw new Exception("HTTP Request is not success, Response code is " + conn.getResponseCode());
			}

			if (conn.getResponseCode() == 200) {
				inputStream = conn.getInputStream();
				inputStreamReader = new InputStreamReader(inputStream);

				reader = new BufferedReader(inputStreamReader);

				StringBuffer tempBuffer = new StringBuffer();
				String tempLine = null;

				// Each line gets "\n" appended, so the result ends with a newline even when the
				// reply did not.
				while ((tempLine = reader.readLine()) != null) {
					tempBuffer.append(tempLine);
					tempBuffer.append("\n");
				}
				resultBuffer = tempBuffer;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed on its own try, so one failing close does not stop the others.
			if (outStream != null) {
				try {
					outStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStreamReader != null) {
				try {
					inputStreamReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return MSCTool.getTrueString(resultBuffer.toString());
	}

	@SuppressWarnings("deprecation")
	private String updownurl() throws Exception {
		HttpParams httpParams = new BasicHttpParams();
		httpParams.setParameter("charset", HTTP.UTF_8);
		Charset chars = Charset.forName("UTF-8");

		URL url = this.url.GetUrl();
		MSCViewTool.log(url);
		URI uploadPath = url.toURI();

		HttpPost httpPost = new HttpPost(uploadPath);

		if (MSCUrlManager.PHPSESSID != null) {
			// The session cookie goes out only when MSCUrlManager holds one.
			httpPost.setHeader("Cookie", "PHPSESSID=" + MSCUrlManager.PHPSESSID);

		}

		List<MSCUrlParam> getPostUrlParam = this.url.GetUrlPostParmList();

		// 得到请求参数
		// 获得参数信息

		if (getPostUrlParam != null) {

			for (int i = 0; i < getPostUrlParam.size(); i++) {
				MSCTool.log(getPostUrlParam.get(i).GetPostUrl());
			}
			UrlEncodedFormEntity httpEntity = new UrlEncodedFormEntity(
					getPostUrlParam, "UTF-8");
			httpPost.setEntity(httpEntity);
		}

		MSCViewTool.log(imgfilelist.size() + ":size-imgtype:" + imgtype);
		if (imgfilelist != null) {

			for (int i = 0; i < imgfilelist.size(); i++) {

				MSCViewTool.log(imgfilelist.get(i).toString()
						+ ":imgfilelist.get(i):" + i + imgtype);
				FileEntity file = new FileEntity(imgfilelist.get(i), imgtype);

				httpPost.setEntity(file);
			}
		}

		if (qitafile != null) {

			for (int i = 0; i < qitafile.size(); i++) {
				FileEntity file = new FileEntity(qitafile.get(i), qitatype);
				httpPost.setEntity(file);
			}
		}

		DefaultHttpClient httpClient = MSCUrlManager.getMyHttpClient();
		// 提交并且获得响应
		HttpResponse response = httpClient.execute(httpPost);
		// 解析响应 读取结果，此处以字符串为例
		MSCViewTool
				.log(response.getStatusLine().getStatusCode() + "");
		HttpEntity entity = response.getEntity();

		String result = "";
		result = EntityUtils.toString(entity, "UTF-8");
		if (result != null && result.startsWith("\uFEFF")) {
			result = result.substring(1);
		}

		MSCViewTool.log("---result--->" + result);

		return result;
	}

}
