package com.torsabex.imls;

import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsProvider;

import com.android.externalstorage.ExternalStorageProvider;

import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;

/**
 * Robolectric's ContentResolver calls the five-argument query, which DocumentsProvider refuses;
 * this hands it on to the bundle form, as the system does. serve() registers the storage stand-in.
 */
@Implements(DocumentsProvider.class)
public class ShadowDocumentsProvider {
	
	@RealObject
	private DocumentsProvider realProvider;
	
	@Implementation
	protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return realProvider.query(uri, projection, ContentResolver.createSqlQueryBundle(selection, selectionArgs, sortOrder), null);
	}
	
	/** Serves storage as the device's shared storage and returns the tree of its folder "Packs", as the picker would. */
	public static Uri serve(File storage) {
		new File(storage, "Packs").mkdirs();
		ProviderInfo info = new ProviderInfo();
		info.authority = ExternalStorageProvider.AUTHORITY;
		info.exported = true;
		info.grantUriPermissions = true;
		info.readPermission = Manifest.permission.MANAGE_DOCUMENTS;
		info.writePermission = Manifest.permission.MANAGE_DOCUMENTS;
		ContentProviderController.of(new ExternalStorageProvider(storage)).create(info);
		return DocumentsContract.buildTreeDocumentUri(ExternalStorageProvider.AUTHORITY, "primary:Packs");
	}
}
