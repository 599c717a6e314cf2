/*
 * Shows a short toast with the given text on the given context, through a static call.
 */
package com.ralberel.puzzlethepokemon.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String str){
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
}
