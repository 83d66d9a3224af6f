/*
 * Caches decoded resource bitmaps behind soft references keyed by resource id, through one lazily
 * created shared instance. getBitmap returns the cached bitmap while its reference is alive, and
 * otherwise decodes the resource again and caches it. Cleared references are queued on
 * referenceQueue, and cleanCache drops their map entries on the next add or clear.
 */
package com.selmeren.zerog.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class BitmapCache {
	static BitmapCache cache;
	Hashtable bitmapRefs;
	ReferenceQueue referenceQueue;

	BitmapCache() {
		bitmapRefs = new Hashtable();
		// 引用队列， 当软引用的对象被回收， 软引用自身就会被加入到该队列中去
		referenceQueue = new ReferenceQueue();
	}

	/**
	 * 单例的取得实体对象
	 */
	public static BitmapCache getInstance() {
		// Created on the first call and reused afterwards.
		if (cache == null) {
			cache = new BitmapCache();
		}
		return cache;
	}

	// 向缓存中添加Bitmap
	public void addCacheBitmap(Bitmap bitmap, Integer key) {
		// 清除已被回收的对象
		cleanCache();
		// 包含key和value的SoftRef
		BitmapRef ref = new BitmapRef(bitmap, referenceQueue, key);
		bitmapRefs.put(key, ref);
	}

	// 从缓存中取得Bitmap
	public Bitmap getBitmap(int key, Context context) {
		Bitmap bmp = null;

		// 缓存中是否有该Bitmap实例的软引用，可能已经被回收
		if (bitmapRefs.containsKey(key))  {
			BitmapRef ref = (BitmapRef) bitmapRefs.get(key);

			// 从软引用中取得Bitmap对象，可能因为内存不足被回收
			bmp = (Bitmap) ref.get();
		}
		// 不在缓存中或已被回收
		if (bmp == null) {
			// 重新创建Bitmap
			bmp = BitmapFactory.decodeResource(context.getResources(), key);
			// 向缓存添加Bitmap
			addCacheBitmap(bmp, key);
		}
		return bmp;
	}

	// 清除那些已经被回收的Bitmap
	void cleanCache() {
		BitmapRef ref = null;
		// 从缓存中移除队列里已被回收的引用对应的项
		while ((ref = (BitmapRef) referenceQueue.poll()) != null) {
			// Each queued reference carries its own key, which is why BitmapRef extends
			// SoftReference.
			bitmapRefs.remove(ref.mKey);
		}
	}

	// 清除缓存
	public void clearCache() {
		cleanCache();
		bitmapRefs.clear();
		// Asks the VM to collect and finalize after all entries are dropped; both calls are only
		// requests.
		System.gc();
		System.runFinalization();
	}

	// 继承SoftReference，使得每一个实例都具有可识别性。
	class BitmapRef extends SoftReference {
		/**
		 * The resource id this reference was stored under, used to find its map entry once the
		 * bitmap is collected.
		 */
		Integer mKey = 0;

		public BitmapRef(Object r) {
			super(r);
		}

		public BitmapRef(Object r, ReferenceQueue q, int key) {
			super(r, q);
			mKey = key;
		}
	}
}
