/*
 * Holds the current app product, chooses it at construction from a saved preference, and lets
 * callers switch, persist and observe it. The static application field must be set through
 * setApplication before the first getInstance call, because the constructor and the static checks
 * reach preferences, assets, databases and files through it. setCurrentProduct saves the product
 * type and its JSON to preferences, resets database state and posts onProductChanged to listeners
 * on the application handler. The constructor later reads that JSON back through loadSavedProduct.
 * Static helpers check whether a product's database and unpacked resource files exist and whether
 * the bundled Resource.zip is large enough.
 */
package com.tellenix.global;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.tellenix.core.AppInitializer;
import com.tellenix.net.ChangeProductTask;
import com.tellenix.util.ApkFileUtil;
import com.tellenix.util.Logger;
import com.tellenix.video.db.VideoDbOpenHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 配置支持切换产品的管理器.
 */
public class AppProductManager {

	public static final String TAG = "AppProductManager";
	private static final String KEY_CURRENT_PRODUCT = "currentAppProduct";

	/**
	 * With no saved type, or the default one, the built-in product is made; otherwise the JSON
	 * saved under that type is parsed, which yields null when it is missing or unreadable.
	 */
	private AppProductManager(Context context) {
		/**
		 *  公司产品属性产品类型
		 */
		String productType = getPreferences().getString(KEY_CURRENT_PRODUCT, DEFAULT_PRODUCT_TYPE);
		//默认的产品
		if (TextUtils.equals(productType, DEFAULT_PRODUCT_TYPE)) {
			currentProduct = createDefaultProduct(context);
		} else {
			//如果对应的产品类型不是主产品
			//从本地的Preferences中读取产品的配置信息
			currentProduct = loadSavedProduct(productType);
		}
	}

	private static volatile AppProductManager instance;
	public static AppProductManager getInstance(){
		if (instance == null){
			synchronized (AppProductManager.class){
				if (instance == null) {
					// Builds with the static application, so setApplication must run first.
					instance = new AppProductManager(application);
				}
			}
		}
		return instance;
	}

	@Deprecated
	public static AppProductManager getInstanceWithContext(Context context) {
		return getInstance();
	}

	public static Application application;
	public static void setApplication(Application app){
		application = app;
	}
	public static AppProduct getCurrentProduct() {
		return getInstance().getCurrentAppProduct();
	}
	public AppProduct getCurrentAppProduct() {
		return currentProduct;
	}

	public AppProduct getProductInfo() {
		return currentProduct;
	}

	public String getProductType() {
		return currentProduct.getProductType();
	}

	public String getFolderInSd() {
		return currentProduct.getFolderInSd();
	}


	/**
	 * Example: type ABC with external storage mounted needs database ABC_EVERSTAR_DB plus
	 * chapterinfo.xml and everstarversion.xml in EverStar/ABC/Resource under the storage root; any
	 * one missing gives false.
	 */
	public static boolean isProductInstalled(String productType) {
		if (TextUtils.equals(productType, DEFAULT_PRODUCT_TYPE)) {
			//如果是主产品
			return true;
		}
		// Always ends in a separator so "Resource" can be appended directly below.
		String resourceDir;
		//判断是否含有SD卡
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			//含有
			resourceDir = Environment.getExternalStorageDirectory() + File.separator
					+ "EverStar" + File.separator + productType + File.separator;
		} else {
			//不含有
			resourceDir = application.getFilesDir().getPath()
					+ File.separator + productType + File.separator;
		}
		//将是否有数据库,是否含有Resource,是否含有everstarversion.xml 放在一起
		List<Boolean> list = Arrays.asList(
				Arrays.asList(application.databaseList()).contains(productType + "_EVERSTAR_DB"),
				new File(resourceDir + "Resource", "chapterinfo.xml").exists(),
				new File(resourceDir + "Resource", "everstarversion.xml").exists()
		);
		return !list.contains(false);
	}

	public static boolean isCollectionBuild() {
		// Compares two constants, so the result is fixed by their values; with the values here it
		// is false.
		return TextUtils.equals(COLLECTION_PRODUCT_TYPE, DEFAULT_PRODUCT_TYPE);
	}

	/**
	 * 产品变化/已经初始化好了
	 */
	public interface AppProductListener {

		void onProductChanged(AppProduct newProduct);

		void onProductReady();
	}

	@Deprecated
	public interface LoginCallback {

		void onLoginStart();

		void onLoginResult(LoginResult result);

		enum LoginResult {

			//不需要登录
			DONT_NEED_LOGIN,

			//登录成功
			LOGIN_SUCCESS,

			//登录失败
			LOGIN_ERROR
		}
	}

	public final static String DEFAULT_PRODUCT_TYPE = "SCZHONGYIZHULI";
	public final static String COLLECTION_PRODUCT_TYPE = "ESCOLLECTION";

	private List<AppProductListener> listeners = new ArrayList<>();
	private AppProduct currentProduct;

	/**
	 * 从Preferences读取保存的产品配置
	 */
	public AppProduct loadSavedProduct(String type) {

		AppProduct product = null;
		// Product JSON is stored under a key equal to its type, as written by setCurrentProduct.
		String productString = getPreferences().getString(type, null);

		if (!TextUtils.isEmpty(productString)) {
			try {
				product = AppProduct.objectFromData(productString);
			} catch (Exception e) {
				Logger.e(TAG, e);
			}
		}
		return product;
	}

	private SharedPreferences getPreferences() {
		return application.getSharedPreferences(TAG, Context.MODE_PRIVATE);
	}


	/**
	 * Resets the cached database name and the initializer so later access uses the new product's
	 * data.
	 */
	private void clearDbState() {
		VideoDbOpenHelper.resetDbName();
		AppInitializer.reset();
	}

	private void notifyProductChanged() {
		EverStarApplication.getInstance().getHandler().post(new Runnable() {

			@Override
			public void run() {
				for (int i = 0; i < listeners.size(); i++) {
					// currentProduct is read when the post runs, so two quick switches both
					// deliver the latest product.
					listeners.get(i).onProductChanged(currentProduct);
				}
			}
		});
	}

	public void notifyProductReady() {
		EverStarApplication.getInstance().getHandler().post(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < listeners.size(); i++) {
					listeners.get(i).onProductReady();
				}
			}
		});
	}



	/**
	 * 切换产品
	 */
	public void switchProduct(Context context, AppProduct appProduct, @NonNull ChangeProductTask.ChangeProductCallback callback) {
		// Products are compared by type only; on a match this method just logs and does not call
		// the callback itself.
		if (TextUtils.equals(getCurrentAppProduct().getProductType(), appProduct.getProductType())) {
			Logger.i(TAG, "appProduct.equals(getCurrentAppProduct())");
		} else {
			new ChangeProductTask(context, appProduct, callback).startWork(new Void[0]);
		}
	}

	/**
	 * 校验Resource.zip是否有效?
	 */
	public static boolean isResourceZipValid() {
		InputStream is = null;
		try {
			is = application.getAssets().open("Resource.zip");
			//Resource.zip文件的大小需要不小于512kb
			if (is.available() >= 0.5*Math.pow(1024, 2)) {
				return true;
			} else {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only when opening or reading the asset throws, and that case also returns true.
		return true;
	}

	/**
	 * 模块开关是否开启
	 */
	public static boolean isModuleEnabled() {
		// Parses a constant, so it always returns true.
		return Boolean.parseBoolean("true");
	}

	public static String getDeviceProductCode() {
		return ApkFileUtil.readProductCode(application, DEFAULT_PRODUCT_TYPE);
	}

		/**
		 * 添加产品变化监听器
		 */
	public void addListener(AppProductListener listener) {
		listeners.add(listener);
	}

	public void removeListener(AppProductListener listener) {
		listeners.remove(listener);
	}

	public boolean isDefaultProduct(AppProduct appProduct) {
		return TextUtils.equals(DEFAULT_PRODUCT_TYPE, appProduct.getProductType());
	}

	/**
	 * 给定product的相关资源
	 * databaseList(): 数据库
	 * XXX/Resource: 解压过的资源
	 */
	public boolean isProductReady(AppProduct appProduct) {
		if (isDefaultProduct(appProduct)) {
			return true;
		}
		// Concatenated with no separator, so the folder path must end in one for the checks to
		// look inside it.
		String resourceDir = appProduct.getFolderInSd();
		List<Boolean> list = Arrays.asList(
				Arrays.asList(application.databaseList()).contains(appProduct.getEverstarDbName()),
				new File(resourceDir + "Resource", "chapterinfo.xml").exists(),
				new File(resourceDir + "Resource", "everstarversion.xml").exists()
		);
		return !list.contains(false);
	}

	public void setCurrentProduct(AppProduct product) {
		// A null or equal product is ignored, so listeners hear only real changes.
		if (product != null && !product.equals(currentProduct)) {
			currentProduct = product;

			// Saving the type and JSON lets the next construction of the manager restore this
			// product through loadSavedProduct.
			getPreferences()
					.edit()
					.putString(KEY_CURRENT_PRODUCT, product.getProductType())
					.putString(product.getProductType(), product.toJson())
					.apply();

			clearDbState();
			notifyProductChanged();
		}
	}


	public AppProduct createDefaultProduct(Context context) {
		AppProduct product = new AppProduct(context, DEFAULT_PRODUCT_TYPE, "师承中医助理");
		product.setProductServerPort(Integer.valueOf("10186"))
				.setGuestUserName("guestuser")
				.setGuestPassword("GUEST_PASSWORD_PLACEHOLDER")
				.setVideoModuleEnable(Boolean.parseBoolean("true"))
				.setNewsModuleEnable(Boolean.parseBoolean("true"))
				.setTeachcastEnable(Boolean.parseBoolean("true"))
				.setCircleModuelEnable(Boolean.parseBoolean("true"));
		logProduct(product);
		return product;
	}

	private static void logProduct(AppProduct product) {
		Log.i(TAG, product.toJson());
	}

	public boolean isCollectionMode() {
		// Same constant comparison as isCollectionBuild, so with the values here it is false.
		return TextUtils.equals(DEFAULT_PRODUCT_TYPE, COLLECTION_PRODUCT_TYPE);
	}

	public boolean isDefaultProductSelected() {
		return TextUtils.equals(DEFAULT_PRODUCT_TYPE, currentProduct.getProductType());
	}

	public boolean needsFirstRunSetup() {
		// isModuleEnabled always returns true, so this holds when Resource.zip is under the size
		// threshold and the default product is current.
		return isModuleEnabled() && !isResourceZipValid() && isDefaultProductSelected();
	}


}
