package com.privenex.sdk;

import android.content.Intent;

public interface IUserCustomActivity {
	enum CUSTOM_TYPE {SAVEAS, SAVE, PDFEXPORT, ETC, BACK, PDF_MANAGE_DATA, INSERT_IMAGE}
	Intent getCustomActivity(CUSTOM_TYPE type);
}
