package com.sytadex.offlineinstall.aidl;

parcelable OSTask;
