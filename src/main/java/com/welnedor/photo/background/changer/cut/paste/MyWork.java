package com.welnedor.photo.background.changer.cut.paste;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import common.Moreapp.adapter.config.AppConstants;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The pictures saved by MainActivity, newest first, in a grid; a message when there are none.
 */
public class MyWork extends Activity {
    File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);
        GridView grid = (GridView) findViewById(R.id.my_work_grid);

        files = new File(Environment.getExternalStorageDirectory() + AppConstants.DIRECTORY_PATH).listFiles();
        if (files == null || files.length == 0) {
            grid.setVisibility(View.GONE);
            findViewById(R.id.no_work_found).setVisibility(View.VISIBLE);
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return files.length;
            }

            @Override
            public Object getItem(int position) {
                return files[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = new ImageView(MyWork.this);
                    image.setLayoutParams(new GridView.LayoutParams(GridView.LayoutParams.MATCH_PARENT,
                            (int) (120 * getResources().getDisplayMetrics().density)));
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                Glide.with(MyWork.this).load(files[position]).into(image);
                return image;
            }
        });
    }
}
