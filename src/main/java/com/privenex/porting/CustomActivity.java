/*
 * Base AppCompatActivity whose onCreate only forwards the saved state to the superclass.
 */
package com.privenex.porting;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import v.p0_2;

public class CustomActivity extends AppCompatActivity
{
    @Override
    public void onCreate(@p0_2 Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
