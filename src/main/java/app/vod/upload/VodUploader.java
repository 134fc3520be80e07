/*
 * Queues local files and uploads them one at a time. When the current entry lacks an upload
 * address, auth or video ID, it first sends a create-video, create-image or video-info request,
 * and then hands the file to a single-shot uploader (under 100 KB) or a chunked, resumable task.
 * Callers construct it, call init with a listener, enqueue files and call start. Each completion
 * or in-run cancellation calls startNext again, so the queue drains in order while the shared
 * state field gates each step. Session results come back through CreateCallback, which parses
 * credentials with applyUploadAuth and starts the uploader; upload records keyed by path and file
 * hash let an unchanged file reuse its earlier video ID.
 */
package app.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.aliyun.auth.core.AliyunVodErrorCode;
import com.aliyun.auth.model.CreateVideoForm;
import com.aliyun.vod.common.httpfinal.QupaiHttpFinal;
import com.aliyun.vod.common.utils.FileUtils;
import com.aliyun.vod.jasonparse.JSONSupport;
import com.aliyun.vod.jasonparse.JSONSupportImpl;
import com.aliyun.vod.log.core.AliyunLogger;
import com.aliyun.vod.log.core.AliyunLoggerManager;
import com.aliyun.vod.log.core.LogService;

import app.common.StringCipher;
import app.log.Logger;
import app.vod.upload.common.TaskStatus;
import app.vod.upload.common.UploadState;
import app.vod.upload.common.UploadTracker;
import app.media.util.FileHasher;
import app.media.util.MediaInfoReader;
import app.vod.upload.exception.VodException;
import app.vod.upload.model.MediaInfo;
import app.vod.upload.model.UploadInfo;
import app.vod.upload.model.UploadParams;
import app.vod.upload.model.UploadRecord;
import app.vod.upload.model.VideoInfo;
import app.vod.upload.model.VodInfo;
import vod.upload.request.ImageCreateTask;
import vod.upload.request.VideoCreateTask;
import vod.upload.request.VideoInfoTask;
import vod.upload.request.UploadSession;
import app.upload.task.UploadController;
import app.upload.task.UploadListener;
import app.upload.task.UploadManager;
import app.upload.task.UploadRecordStore;
import app.upload.task.VodUploadTask;
import shared.util.VodUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分片上传，带断点续传的简单的视频上传类
 * 
 */
public class VodUploader implements UploadListener ,UploadEngine{

	/**
	 * Bound to the main looper; pause, onUploadError and onUploadComplete post listener callbacks
	 * through it, so they run on the UI thread whichever worker reports.
	 */
	public Handler mainHandler = new Handler(Looper.getMainLooper()) ;
	/**
	 * Weak reference, so get() can return null once the caller's context is collected; the value
	 * is handed on to record lookups and uploader constructors.
	 */
	public WeakReference<Context> contextRef;
	
	/**
	 * Shared with whichever uploader startUploader creates; holds two copies of each credential,
	 * of which resume overwrites only the active copy.
	 */
	public UploadParams uploadParams;//上传参数
	public app.vod.upload.UploadListener callback;
	
	/**
	 * Persistent records keyed by file path, used to spot re-uploads of an unchanged file and
	 * removed after a successful upload.
	 */
	public UploadRecordStore uploadCache;
	
	/**
	 * Replaced on every startUploader call, so pause and resume act only on the most recently
	 * started file.
	 */
	public UploadController uploader;
	public UploadTracker taskIdFactory;
	/**
	 * Runs create and info requests on its thread pool and reports them to the CreateCallback
	 * passed at construction.
	 */
	public UploadSession session;
	
	public UploadState state;//上传的状态
	
	public VideoInfo videoInfo;
	/**
	 * Queue entry being worked on; startNext sets it to the first INIT entry and every callback
	 * reports against it.
	 */
	public UploadInfo currentUploadInfo;
	/**
	 * Single calls are synchronized, but the index loops in startNext and applyUploadAuth call
	 * size and get separately.
	 */
	public List<UploadInfo> uploadQueue;
	
	public JSONSupport jsonSupport;

	public boolean autoResume = true;
	/**
	 * Endpoint taken from the auth JSON; startUploader passes it to the chunked task as its domain
	 * region.
	 */
	public String vodEndpoint = null;

	/**
	 * Set by init; startCurrentUpload sends a credential request only while this is false.
	 */
	public boolean initialized = false;
	
	/**
	 * 构造函数
	 * @param context 上下文，必须传入
	 */
	public VodUploader(Context context){
		// The shared HTTP client is initialized before the session below can issue any request.
		QupaiHttpFinal.getInstance().initOkHttpFinal();
		contextRef = new WeakReference<Context>(context);
		uploadParams = new UploadParams();
		videoInfo = new VideoInfo();
		// The application context is used so the record store does not hold the caller's context.
		uploadCache = new UploadRecordStore(context.getApplicationContext());
		taskIdFactory = UploadTracker.getInstance();
		session = new UploadSession(new CreateCallback());
		uploadQueue = Collections.synchronizedList(new ArrayList<UploadInfo>());

		//创建日志记录器
		AliyunLoggerManager.createLogger(contextRef.get(), VodUploader.class.getName());  ;
	}
	/**
	 * 进行初始化，并设置事件回调
	 * @param callback 事件回调
	 */
	public void init(app.vod.upload.UploadListener callback) {
		if (callback == null) {
			// A null listener is rejected before any field changes, so a failed init leaves the
			// state unset.
			throw new VodException(StringCipher.decrypt(""),StringCipher.decrypt(""));
		}
		jsonSupport = new JSONSupportImpl();
		this.callback = callback;
		// INIT is neither STARTED nor PAUSED, so a following start goes ahead.
		this.state = UploadState.INIT;
		initialized = true;
	}

	/**
	 * 添加上传文件
	 * @param filePath
	 * @param vodInfo
	 */
	public void enqueue(String filePath ,VodInfo vodInfo){
		// New entries start as INIT so startNext will pick them; enqueuing the same path twice
		// gives two separate entries.
		UploadInfo uploadInfo = new UploadInfo();
		uploadInfo.filePath = filePath;
		uploadInfo.vodInfo = vodInfo ;
		uploadInfo.status = TaskStatus.INIT;
		uploadQueue.add(uploadInfo);
	}
	

	
	/**
	 * 设置上传凭证和上传地址
	 * @param uploadauth 上传地址凭证
	 * @param uploadAddress 上传路径
	 */
	public void applyUploadAuth(UploadInfo uploadInfo,
			String uploadauth, String uploadAddress) {
		//先判空
		if(uploadInfo == null){
			throw new VodException(StringCipher.decrypt(""),
					StringCipher.decrypt(""));
		}
		if (VodUtils.isEmpty(uploadauth)) {
			throw new VodException(StringCipher.decrypt(""), StringCipher.decrypt(""));
		}
		if (VodUtils.isEmpty(uploadAddress)) {
			throw new VodException(StringCipher.decrypt(""),
					StringCipher.decrypt(""));
		}
		
		UploadInfo currentVideo = null;
		// Matches the first entry with the same path that is still INIT; the status write keeps it
		// INIT, so startNext can still choose it.
		for(int i = 0 ; i < uploadQueue.size() ; i ++){
			if(uploadQueue.get(i).filePath.equals(uploadInfo.filePath)
					&& uploadQueue.get(i).status == TaskStatus.INIT){
				Logger.d(StringCipher.decrypt("")+uploadInfo.filePath);
				uploadQueue.get(i).status = TaskStatus.INIT;
				currentVideo = uploadQueue.get(i);
				break;
			}
		}
		
		if(currentVideo == null){
			throw new VodException(StringCipher.decrypt(""),
					StringCipher.decrypt(""));
		}

		//解析上传凭证
		try {
			// Only JSONException is turned into a VodException here; Base64.decode reports bad
			// input with IllegalArgumentException, which propagates.
			byte[] authInfoJson = Base64.decode(uploadauth, Base64.DEFAULT);
			String result = new String(authInfoJson);
			JSONObject jsonObject = new JSONObject(result);
			// optString yields an empty string for a missing key, so absent fields give empty
			// credentials rather than an error; the auth copy is kept while the active copy may
			// later be replaced by resume.
			uploadParams.authAccessKeyId = uploadParams.accessKeyId = jsonObject.optString(StringCipher.decrypt(""));
			uploadParams.authAccessKeySecret = uploadParams.accessKeySecret = jsonObject.optString(StringCipher.decrypt(""));
			uploadParams.authSecurityToken = uploadParams.securityToken = jsonObject.optString(StringCipher.decrypt(""));
			uploadParams.expireTime = jsonObject.optString(StringCipher.decrypt(""));

			// The endpoint is optional; when it is empty the previous session endpoint and
			// vodEndpoint stay as they were.
			String currentVodEndpoint = jsonObject.optString(StringCipher.decrypt(""));
			Logger.log(StringCipher.decrypt(""),StringCipher.decrypt("")+currentVodEndpoint, true);
			if (!TextUtils.isEmpty(currentVodEndpoint)){
				if (session == null){
					session = new UploadSession(new CreateCallback());
				}
				session.endpoint = currentVodEndpoint;
				//分片上传时使用该地址
				this.vodEndpoint = currentVodEndpoint;
			}
			// A second, optional expiry value replaces the one read above only when it is
			// non-empty.
			String expireTimeOverride = jsonObject.optString(StringCipher.decrypt(""));
			Logger.log(StringCipher.decrypt(""),StringCipher.decrypt("")+expireTimeOverride, true);
			if (!TextUtils.isEmpty(expireTimeOverride)){
				uploadParams.expireTime = expireTimeOverride;
			}

            Logger.log(StringCipher.decrypt(""), StringCipher.decrypt("") + uploadParams.authAccessKeyId
                    + StringCipher.decrypt("") + currentVodEndpoint , true);
		} catch (JSONException e) {
			throw new VodException(StringCipher.decrypt(""),
					StringCipher.decrypt(""));
		}
		
		try {
			//解析上传地址
			byte[] uploadAddressJson = Base64.decode(uploadAddress, Base64.DEFAULT);
			String result = new String(uploadAddressJson);
			JSONObject jsonObject = new JSONObject(result);
			// Target endpoint, bucket and object are written onto the queue entry itself, which
			// the uploader later receives.
			currentVideo.endpoint = jsonObject.optString(StringCipher.decrypt(""));
			currentVideo.bucket = jsonObject.optString(StringCipher.decrypt(""));
			currentVideo.object = jsonObject.optString(StringCipher.decrypt(""));
			currentUploadInfo = currentVideo;
			//处理重复上传
			UploadRecord record = VodUtils.findRecord(contextRef.get(), StringCipher.decrypt(""), currentUploadInfo.filePath);
			// An existing record whose stored hash still matches the file refills the entry from
			// the cache; a missing record or a changed file saves a fresh record under the current
			// video ID.
			if (record != null && FileHasher.verify(record.getMd5(), new File(currentUploadInfo.filePath))) {
				currentUploadInfo = uploadCache.fillVideoInfo(currentUploadInfo, videoInfo.videoId);
			} else {
				uploadCache.saveRecord(currentUploadInfo,videoInfo.videoId);
			}

			uploadParams.uploadAddress = uploadAddress;

		} catch (JSONException e) {
			throw new VodException(StringCipher.decrypt(""), StringCipher.decrypt(""));
		}
	}

	/**开始上传**/
	public synchronized void start() {
		
		Logger.d(StringCipher.decrypt("")+state);
		// Start is a no-op while running or paused; paused work continues only through resume.
		if (UploadState.STARTED == this.state || UploadState.PAUSED == this.state) {
			Logger.d(StringCipher.decrypt("") + this.state + StringCipher.decrypt(""));
			return;
		}
		
		//修改任务状态
		this.state = UploadState.STARTED;
		//发送开始上传的日志
		AliyunLogger logger = AliyunLoggerManager.getLogger(VodUploader.class.getName());
		// The start report runs only when both the logger and its service exist; otherwise it is
		// skipped quietly.
		if (logger != null){
			LogService currentLogService = logger.getLogService();
			if(currentLogService != null){
				currentLogService.execute(new LogReportTask(this, logger));
			}
		}

		startNext();
	}

	/**
	 * 暂停上传
	 */
	public void pause() {
		Logger.d(StringCipher.decrypt(""));
		// The state is set before cancelling, so a CANCELED report reaching onUploadError finds
		// PAUSED and neither advances the queue nor resets the entry.
		state = UploadState.PAUSED;
		// Only the chunked task exposes a cancellable future; a small-file UploadManager is not
		// interrupted here.
		if (uploader instanceof VodUploadTask && ((VodUploadTask) uploader).uploadTask != null) {
			((VodUploadTask) uploader).uploadTask.future.cancel(true);
		}

		// onCancel is posted even when there was nothing to cancel.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.onCancel();
				}
			}
		});

	}

	/**
	 * 使用Base64编码的凭证恢复上传
	 */
	public void resumeFromToken(String uploadToken) {
		Logger.d(StringCipher.decrypt("")+state);
		if (VodUtils.isEmpty(uploadToken)) {
			throw new VodException(StringCipher.decrypt(""),StringCipher.decrypt(""));
		}

		String AccessKeyId;
		String AccessKeySecret;
		String SecurityToken;
		String endpoint;

		try {
			byte[] resumeTokenJson = Base64.decode(uploadToken, Base64.DEFAULT);
			String result = new String(resumeTokenJson);
			JSONObject jsonObject = new JSONObject(result);
			endpoint = jsonObject.optString(StringCipher.decrypt(""));
			String customEndpoint = jsonObject.optString(StringCipher.decrypt(""));
			// A non-empty second endpoint key replaces the first one.
			if(!TextUtils.isEmpty(customEndpoint)){
				endpoint = customEndpoint;
			}

			Logger.d(StringCipher.decrypt(""));
			AccessKeyId = jsonObject.optString(StringCipher.decrypt(""));
			AccessKeySecret = jsonObject.optString(StringCipher.decrypt(""));
			SecurityToken = jsonObject.optString(StringCipher.decrypt(""));

		} catch (JSONException e) {
			throw new VodException(StringCipher.decrypt(""),
					StringCipher.decrypt(""));
		}
		resume(AccessKeyId, AccessKeySecret, SecurityToken, endpoint);
	}

	/**
	 * 恢复暂停或失败的上传
	 * @param accessKeyId
	 * @param accessKeySecret
	 * @param securityToken
	 */
	public void resume(String accessKeyId, String accessKeySecret
            , String securityToken , String endpointParam) {
		Logger.d( StringCipher.decrypt("") + this.state );
		//只有暂停、失败或等待凭证时才能恢复
		if ((UploadState.PAUSED != this.state) 
				&& (UploadState.FAIlURE != this.state)
				&& UploadState.GETVODAUTH != state) {
			Logger.d( StringCipher.decrypt("") + this.state + StringCipher.decrypt(""));
			return;
		}

		// Only the active credential fields change; the copies taken from the auth JSON stay as
		// they were.
		uploadParams.accessKeyId = accessKeyId;
		uploadParams.accessKeySecret = accessKeySecret;
		uploadParams.securityToken = securityToken;

		// GETVODAUTH means the credential request never finished, so it is sent again; otherwise
		// the state becomes STARTED and the existing uploader continues, and with no uploader only
		// the state changes.
		if(UploadState.GETVODAUTH == state){
			//重新请求凭证
			startCurrentUpload();
		}else{
			//直接上传
			this.state = UploadState.STARTED;
			if (this.uploader != null) {
				this.uploader.resume();
			}
		}

	}



	/**
	 * 开始上传
	 */
	public final boolean startNext(){
		// Returning here is what stops the chain from onUploadComplete and CANCELED reports once
		// the user pauses or stops.
		if (UploadState.PAUSED == state || UploadState.STOPED == state) {
			return false;
		}
		boolean hasUploadingTask = false;
		//从任务队列中找到第一个初始化的视频
		for(int i = 0 ; i < uploadQueue.size() ; i ++){
			if(uploadQueue.get(i).status == TaskStatus.INIT){
				currentUploadInfo = uploadQueue.get(i);
				hasUploadingTask = true;
				break;
			}
		}
		// With no INIT entry left the state becomes FINISHED, which start does not block, so a
		// later enqueue and start run again.
		if(false == hasUploadingTask){
			state = UploadState.FINISHED;
			return false;
		}
		
		//已转入获取凭证流程时不直接上传
		if(startCurrentUpload()){
			return false;
		}

		//开始上传
		if (callback != null) {
			callback.onStart(currentUploadInfo);
		}
		
		startUploader(currentUploadInfo);
		
		return true;
	}

	/**
	 * 上传第一个视频
	 * @return true 表示已转入获取凭证流程，不直接上传
	 */
	public final boolean startCurrentUpload(){
		Logger.d(StringCipher.decrypt(""));

		//上传地址、凭证或视频ID缺失时先请求凭证
		if((currentUploadInfo.uploadAddress == null ||
				currentUploadInfo.uploadAuth == null ||
				currentUploadInfo.videoId == null) && !initialized ){
			String suffix;
			try{
				Logger.d(StringCipher.decrypt("")+currentUploadInfo.filePath);
				// If the MIME lookup throws or returns empty, true is returned with the state
				// unchanged, so startNext stops without uploading.
				suffix = FileUtils.getMimeType(FileUtils.percentEncode (currentUploadInfo
						.filePath));
			}catch(Exception e){
				e.printStackTrace();
				return  true ;
			}

			Logger.d(StringCipher.decrypt("")+suffix);
			if(TextUtils.isEmpty(suffix)){
				return  true ;
			}
			// GETVODAUTH is set before dispatch so resume knows to send the request again.
			state = UploadState.GETVODAUTH;
			// The MIME prefix before the last separator chooses the route: two values lead to
			// video creation, a third to image creation, and any other leaves nothing sent while
			// the state stays GETVODAUTH.
			if (!suffix.substring(0,suffix.lastIndexOf(StringCipher.decrypt(""))).equals(StringCipher.decrypt(""))&&
					!suffix.substring(0,suffix.lastIndexOf(StringCipher.decrypt(""))).equals(StringCipher.decrypt(""))) {
				if(suffix.substring(0,suffix.lastIndexOf(StringCipher.decrypt(""))).equals(StringCipher.decrypt(""))){
					session.threadService.execute(new ImageCreateTask(session, uploadParams.accessKeyId, uploadParams.securityToken, taskIdFactory.nextTaskId(), currentUploadInfo.vodInfo
							, null, null, uploadParams.accessKeySecret));
				}
			}else{
				currentUploadInfo.vodInfo.fileName = new File(currentUploadInfo.filePath).getName();
				String vID = null;
				//查找之前已上传过的视频ID
				synchronized (uploadCache) {
					if (uploadCache.enabled) {
						UploadRecord record = VodUtils.findRecord(uploadCache.contextRef.get(), UploadRecordStore.prefsName, currentUploadInfo.filePath);
						Logger.d(StringCipher.decrypt("")+record);
						if (record != null && FileHasher.verify(record.getMd5(), new File(currentUploadInfo.filePath))) {
							vID = record.getVideoID();
						}
					}
				}

				//合并视频附加信息
				try{
					// If only one of the read or caller-supplied infos is non-empty, that one is
					// kept; if both are, read keys are copied first and caller keys after, so the
					// caller wins. For example, read {"a":1,"b":2} and caller {"b":5} give
					// {"a":1,"b":5}. Any exception clears mediaInfo to null, dropping the caller's
					// value too.
					MediaInfo info = MediaInfoReader.readMediaInfo(currentUploadInfo.filePath);
					String mediainfo = currentUploadInfo.vodInfo.mediaInfo;
					String thisInfo = jsonSupport.writeValue( info);

					Logger.d(StringCipher.decrypt("")+mediainfo);
					Logger.d(StringCipher.decrypt("")+thisInfo);

					if (!TextUtils.isEmpty(thisInfo)){
						currentUploadInfo.vodInfo.mediaInfo = thisInfo;
					}
					if (!TextUtils.isEmpty(mediainfo)){
						currentUploadInfo.vodInfo.mediaInfo = mediainfo;
					}

					if (!TextUtils.isEmpty(thisInfo)
							&& !TextUtils.isEmpty(mediainfo)){
						JSONObject jThisInfo = new JSONObject(thisInfo);
						JSONObject jmediaInfo = new JSONObject(mediainfo);

						JSONObject newInfo = new JSONObject();
						try {
							for (Iterator it = jThisInfo.keys(); it
									.hasNext();) {
								String key = (String) it.next();
								Object value = jThisInfo.get(key);
								newInfo.put(key, value);
							}
						} catch (JSONException e) {

							e.printStackTrace();
						}

						try {
							for (Iterator it = jmediaInfo.keys(); it
									.hasNext();) {
								String key = (String) it.next();
								Object value = jmediaInfo.get(key);
								newInfo.put(key, value);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Logger.d(StringCipher.decrypt("")+newInfo.toString());
						currentUploadInfo.vodInfo.mediaInfo = newInfo.toString();
					}
				}catch(Exception e){
					e.printStackTrace();
					currentUploadInfo.vodInfo.mediaInfo = null;
				}


				// A reused video ID fetches the existing video's info; otherwise a new video is
				// created. Each request takes a fresh task ID from the tracker.
				if (!TextUtils.isEmpty(vID)) {
					session.threadService.execute(new VideoInfoTask(session, uploadParams.accessKeyId, uploadParams.securityToken, taskIdFactory.nextTaskId(), vID
							, uploadParams.accessKeySecret, videoInfo.region));
				} else {
					session.threadService.execute(new VideoCreateTask(session, uploadParams.accessKeyId, uploadParams.securityToken, taskIdFactory.nextTaskId(), currentUploadInfo.vodInfo, autoResume
							, null, null, null, null, uploadParams.accessKeySecret));
				}
			}
			// True is returned whether or not a request was dispatched, so startNext never uploads
			// directly on this path.
			return  true ;
		}
		return  false ;
	}


	/**
	 * 根据文件大小选择上传方式
	 */
	public final void startUploader(UploadInfo uploadInfo) {

		// File.length returns 0 for a missing file, so a bad path takes the small-file branch and
		// fails there.
		long fileSize = new File(uploadInfo.filePath).length();
		uploader = null;
		// The threshold is 102400 bytes: a 50,000-byte file goes to UploadManager, a 5 MB file to
		// the chunked task.
		if (fileSize < 102400L) {
			uploader = new UploadManager(contextRef.get());
			uploader.init(uploadParams, this);
			uploader.setConfig(null);
			try {
				uploader.start(uploadInfo);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Small-file failures reach the listener directly on this thread and leave the
				// state alone, whereas the chunked branch goes through onUploadError, which posts
				// and sets FAIlURE.
				if (callback != null) {
					callback.onError(currentUploadInfo, StringCipher.decrypt("")
							, StringCipher.decrypt("") + currentUploadInfo.filePath + StringCipher.decrypt(""));
				}
			}
		}else{
			uploader = new VodUploadTask(contextRef.get());

			//设置分片上传使用的地址
			((VodUploadTask)uploader ).domainRegion = vodEndpoint;

			uploader.init(uploadParams, this);
			uploader.setConfig(null);
			try {
				uploader.start(uploadInfo);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				StringCipher.decrypt("");
				StringCipher.decrypt("");
				String filePath = currentUploadInfo.filePath;
				StringCipher.decrypt("");
				onUploadError(StringCipher.decrypt(""), StringCipher.decrypt("") + filePath + StringCipher.decrypt(""));
			}
		}
	}

	@Override
	public void onUploadError(String code, String message) {
		Logger.d(StringCipher.decrypt("") + code + message);
		TaskStatus status = TaskStatus.CANCELED;
		// On CANCELED: STARTED moves on to the next INIT entry, STOPED resets the current entry to
		// INIT so it is picked again, and PAUSED does nothing.
		if(code.equals("CANCELED")){
			Logger.d(StringCipher.decrypt(""));
			//分片上传过程中被取消
			if (state == UploadState.STARTED){
				startNext();
			}else if (state == UploadState.STOPED){
				currentUploadInfo.status = TaskStatus.INIT;
			}
		}else{
			Logger.d(StringCipher.decrypt(""));
			Logger.d(StringCipher.decrypt("")+callback);
			Logger.d(StringCipher.decrypt("")+null);

			if (callback != null) {
				// The entry is captured before posting because startNext or a new request may
				// replace currentUploadInfo before the runnable runs.
				final UploadInfo failedInfo = currentUploadInfo;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onError(failedInfo, code, message);
					}
				});
				// FAIlURE is set only when a listener exists; it is the state resume accepts for
				// retrying.
				this.state = UploadState.FAIlURE;
			}
		}
	}

	@Override
	public void onUploadComplete() {
		if (callback != null) {
			// Captured for the same reason: the startNext call below may change currentUploadInfo
			// before the posted runnable runs.
			final UploadInfo finishedInfo = currentUploadInfo;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onFinish(finishedInfo);
				}
			});
		}
		//上传成功后需要移除之前的上传记录
		if (uploadCache != null && currentUploadInfo != null ){
			// The record is removed so a later upload of the same file creates a new video instead
			// of reusing this one.
			uploadCache.removeRecord(currentUploadInfo.filePath);
		}
		startNext();
	}

	/**
	 * Receives session results on the session's worker thread and routes them back into the outer
	 * uploader's fields.
	 */
	public class CreateCallback implements UploadSession.Callback {
		public VodUploader uploader = VodUploader.this;

		@Override
		public void onCreateSuccess(CreateVideoForm form, String fileUrl) {
			state = UploadState.STARTED ;
			Log.d(StringCipher.decrypt(""), form.getVideoId());
			videoInfo.videoId = form.getVideoId();
			uploadParams.videoId = form.getVideoId();
			uploadParams.uploadAddress = form.getUploadAddress();
			// If applyUploadAuth throws, for instance when no INIT entry matches, startUploader
			// below is not reached.
			applyUploadAuth( currentUploadInfo , form.getUploadAuth(),form.getUploadAddress());
			//开始阿里云上传
			startUploader( currentUploadInfo );
		}

		@Override
		public void onCreateError(String code, String message) {

			// An invalid-video error means the cached ID is stale: the record is dropped and
			// startCurrentUpload retries, now creating a new video; without a store it falls
			// through to the generic error path.
			if (AliyunVodErrorCode.VODERRORCODE_INVALIDVIDEO.equals(code)) {
				if (uploadCache != null ){
					uploadCache.removeRecord(currentUploadInfo.filePath);
					startCurrentUpload();
					return;
				}
			}

			onUploadError(code, message);
		}
	}

}
