/*
 * Shows the foods related to one food, identified by the "foodId" and "foodName" intent extras, as
 * a grid of picture-and-name tiles. onCreate wires the views, builds a spinner dialog, posts
 * LOAD_DATA to show it and calls loadData. loadData's worker thread fetches the relation list,
 * builds the adapter and posts LOAD_ITEM_COMPLETE, and the handler then binds the grid and hides
 * the spinner. A relation's type decides both its tile colour and its dialog title: "1" gives
 * green and 相宜, anything else red and 相克.
 */
package org.vv.food.inhibition;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.vv.business.DialogUtils;
import org.vv.business.XmlService;
import org.vv.vo.Relation;

public class ContentActivity extends Activity {
    XmlService                           xmlService;
    String                               foodId;
    String                               foodName;
    /**
     * Replaced as a whole by loadData's worker thread; the adapter and the item click listener
     * both read whichever list the field holds when they run.
     */
    List<Relation>                       relations = new ArrayList<Relation>();               // 该种食物对应的所有相生相克的食物

    TextView                             tvFoodName;
    Button                               btnBack;
    GridView                             gvItem;
    GvAdapter                            gvAdapter;
    ProgressDialog                       progressDialog;

    private static final int             LOAD_DATA          = 0x1000;
    private static final int             LOAD_ITEM_COMPLETE = 0x1002;
    /**
     * A Handler built without a Looper binds to the constructing thread's looper, here the main
     * thread, so handleMessage can safely touch views and the dialog.
     */
    Handler                              handler              = new Handler() {

                                                                  public void handleMessage(Message msg) {
                                                                      switch (msg.what) {
                                                                      case LOAD_DATA:
                                                                          // The isShowing check makes a repeated LOAD_DATA
                                                                          // harmless.
                                                                          if (progressDialog != null && !progressDialog.isShowing()) {
                                                                              progressDialog.show();
                                                                          }
                                                                          break;
                                                                      case LOAD_ITEM_COMPLETE:
                                                                          // The adapter is bound only here, after the worker
                                                                          // has stored both relations and gvAdapter, so the
                                                                          // grid's first getCount sees the loaded list.
                                                                          gvItem.setAdapter(gvAdapter);
                                                                          if (progressDialog != null && progressDialog.isShowing()) {
                                                                              progressDialog.dismiss();
                                                                          }
                                                                          break;
                                                                      }
                                                                  }
                                                              };

    private void loadData(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds its own XmlService instance for the lookup by foodId.
                relations = new XmlService().getRelation(foodId);
                gvAdapter = new GvAdapter();
                handler.sendEmptyMessage(LOAD_ITEM_COMPLETE);
            }
        });
        thread.start();
    }
    
    /**
     * Every method reads the outer relations field on each call, and getItemId is simply the
     * position.
     */
    class GvAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return relations.size();
        }

        @Override
        public Object getItem(int position) {
            return relations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Relation relation = relations.get(position);
            
            // A new tile is built on every call and convertView is not reused: an image over a
            // centred name.
            LinearLayout linearLayout = new LinearLayout(ContentActivity.this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            
            // TableLayout.LayoutParams is a subclass of LinearLayout.LayoutParams, so it fits
            // here; at density 2.0 the image is 90dp, or 180 px, square.
            LinearLayout.LayoutParams imgParams= new TableLayout.LayoutParams(dip2px(90), dip2px(90));
            imgParams.setMargins(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
            
            LinearLayout.LayoutParams textParams = new TableLayout.LayoutParams(dip2px(90), LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(dip2px(5), 0, dip2px(5), dip2px(5));
            
            ImageView imageView = new ImageView(ContentActivity.this);
            
            
            BitmapFactory.Options options = new BitmapFactory.Options();
            // ARGB_4444 stores 2 bytes per pixel instead of ARGB_8888's 4, halving each tile's
            // bitmap memory.
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            options.inPurgeable = true;
            options.inInputShareable = true;
            
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image is a classpath resource named by getId2 plus ".jpg": id2 "12" reads
            // org/vv/data/imgs/12.jpg; try-with-resources closes the stream, and an IOException is
            // only printed.
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("org/vv/data/imgs/"+relation.getId2()+".jpg")) {
                imageView.setImageBitmap(BitmapFactory.decodeStream(in ,null,options));
            } catch (IOException e) {
                e.printStackTrace();
            }
            imageView.setLayoutParams(imgParams);
            
            TextView textView = new TextView(ContentActivity.this);
            textView.setGravity(Gravity.CENTER);
            textView.setText(relation.getName());
            // getType must be non-null, because equals is called on it.
            if(relation.getType().equals("1")){
                textView.setTextColor(0xFF0B7500);
            }else{
                textView.setTextColor(0xFFFF1310);
            }
            
            textView.setLayoutParams(textParams);
            
            linearLayout.addView(imageView);
            linearLayout.addView(textView);
            return linearLayout;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they find nothing.
        setContentView(R.layout.content);
        
        tvFoodName = findViewById(R.id.tv_food_name);
        btnBack = findViewById(R.id.btn_back);
        gvItem = findViewById(R.id.gv_item);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same relations list the adapter is showing.
                Relation relation = relations.get(position);                
                String title = relation.getType().equals("1")?"相宜":"相克";
                DialogUtils.showMsgDialog(ContentActivity.this, title, relation.getReason());
            }
        });
        
        Intent intent = getIntent();
        foodId = intent.getStringExtra("foodId");
        foodName = intent.getStringExtra("foodName");
        tvFoodName.setText(Html.fromHtml("与 " + "<font color=\"#0988D1\">" + foodName + "</font>" + " 相宜相克的食物："));
        
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载数据...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The message is queued, so the spinner appears once onCreate returns, while the worker
        // started next is already loading.
        handler.sendEmptyMessage(LOAD_DATA);
        loadData();
    }

    /**
     * Rounds to the nearest pixel for positive input: 5dp at density 1.5 gives 7.5 + 0.5 = 8.0, so
     * 8 px.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px: 180 px at density 2.0 gives 90 + 0.5 = 90.5, truncated to 90dp.
     */
    public int px2dip(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
