/*
 * Carries one image load request: an id, a URL, a target width and height, two index values, fit
 * options, an int default id and a callback. The constructor stores every argument through its
 * setter. Its parameters come in the order index, height, width, so callers must pass the height
 * before the width. The callback is held only through a WeakReference, so this object does not
 * keep the listener alive. Once the listener is collected, get_listener().get() returns null, and
 * the reader must check for that.
 */
package com.ixtera.axis.vo;

import java.lang.ref.WeakReference;

import unnamed.ImageLoadedCallback;

public class InfoImages  {

		private String id;
		private String url;
		private int width;
		private int height;
		private int index;
		private int typeIndex;
		private boolean looseFit;
		private int defaultid;
		/**
		 * Defaults to true, but the constructor always overwrites it with its argument.
		 */
		private boolean expandIfsmallImage = true;


		private WeakReference<ImageLoadedCallback> _listener;

		public InfoImages(ImageLoadedCallback listener, String id, String url, int index, int height, int width, int typeIndex, boolean looseFit, int defaultid, boolean expandIfsmallImage) {
			set_listener(new WeakReference<ImageLoadedCallback>(listener));
			setHeight(height);
			setId(id);
			setUrl(url);
			setWidth(width);
			setIndex(index);
			setTypeIndex(typeIndex);
			setLooseFit(looseFit);
			setDefaultid(defaultid);
			setExpandIfsmallImage(expandIfsmallImage);
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public WeakReference<ImageLoadedCallback> get_listener() {
			return _listener;
		}

		public void set_listener(WeakReference<ImageLoadedCallback> listener) {
			this._listener = listener;
		}

		public int getIndex() {
			return index;
		}


		public void setIndex(int index) {
			this.index = index;
		}


		public String getUrl() {
			return url;
		}


		public void setUrl(String url) {
			this.url = url;
		}


		public int getTypeIndex() {
			return typeIndex;
		}


		public void setTypeIndex(int typeIndex) {
			this.typeIndex = typeIndex;
		}


		public boolean isLooseFit() {
			return looseFit;
		}


		public void setLooseFit(boolean looseFit) {
			this.looseFit = looseFit;
		}

		public boolean isExpandIfsmallImage() {
			return expandIfsmallImage;
		}

		public void setExpandIfsmallImage(boolean expandIfsmallImage) {
			this.expandIfsmallImage = expandIfsmallImage;
		}

		public int getDefaultid() {
			return defaultid;
		}

		public void setDefaultid(int defaultid) {
			this.defaultid = defaultid;
		}



}
