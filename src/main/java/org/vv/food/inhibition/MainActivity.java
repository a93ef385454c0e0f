/*
 * Lists food categories and the foods of the chosen one, and opens ContentActivity for a tapped
 * food. onCreate creates the XmlService, wires the views and spinner, posts LOAD_DATA and calls
 * initData. initData's worker thread reads every category, takes the first one's name and foods,
 * and posts LOAD_ITEM_COMPLETE carrying the food list. The category button opens a list dialog,
 * and picking a row repeats that worker-then-handler path for that category. Worker threads write
 * catelogs, catelogName and gvAdapter, which the handler and the adapters read afterwards. The
 * back key asks for confirmation before finishing and ending the process.
 */
package org.vv.food.inhibition;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.vv.business.XmlService;
import org.vv.vo.Catelog;
import org.vv.vo.Food;

public class MainActivity extends Activity {
    XmlService                           xmlService;
    /**
     * Filled by initData's worker; the category dialog's adapter and its row clicks index into
     * this list.
     */
    List<Catelog>                        catelogs = new ArrayList<Catelog>();
    /**
     * Only the handler replaces this list, and GvAdapter and the grid click listener read it.
     */
    List<Food>                           foods = new ArrayList<Food>();
    Button                               btnCatelog;
    GridView                             gvItem;
    GvAdapter                            gvAdapter;
    /**
     * Name of the category most recently loaded, copied onto the category button by the handler.
     */
    String                               catelogName;
    ProgressDialog                       progressDialog;

    private static final int             LOAD_DATA          = 0x1000;
    private static final int             LOAD_ITEM_COMPLETE = 0x1002;
    /**
     * The only place views are touched after loading. LOAD_ITEM_COMPLETE swaps in the foods it
     * carries, rebinds the grid and sets the button text to the category just loaded, so the list,
     * the label and the grid always change together.
     */
    Handler                              handler              = new Handler() {

                                                                  public void handleMessage(Message msg) {
                                                                      switch (msg.what) {
                                                                      case LOAD_DATA:
                                                                          // Showing only when not already visible lets a
                                                                          // category switch post LOAD_DATA without stacking
                                                                          // spinners.
                                                                          if (progressDialog != null && !progressDialog.isShowing()) {
                                                                              progressDialog.show();
                                                                          }
                                                                          break;
                                                                      case LOAD_ITEM_COMPLETE:
                                                                          // The unchecked cast holds because every
                                                                          // LOAD_ITEM_COMPLETE is posted with a List<Food> as
                                                                          // obj; the field is set before setAdapter so the
                                                                          // grid's first getCount sees the new foods.
                                                                          foods = (List<Food>) msg.obj;
                                                                          gvItem.setAdapter(gvAdapter);
                                                                          btnCatelog.setText(catelogName);
                                                                          if (progressDialog != null && progressDialog.isShowing()) {
                                                                              progressDialog.dismiss();
                                                                          }
                                                                          break;
                                                                      }
                                                                  }
                                                              };

    /**
     * Requires xmlService to be set, which onCreate does first, and a non-empty category list,
     * since get(0) would otherwise throw on the worker thread.
     */
    private void initData(){
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                catelogs = xmlService.getCatelog();
                // catelogName is written on the worker thread and read by the handler only after
                // LOAD_ITEM_COMPLETE is posted; the foods travel in the message itself.
                catelogName = catelogs.get(0).getName();
                // At startup only the first category's foods are read; the others load on demand
                // from the dialog.
                List<Food> list = xmlService.readFood(catelogs.get(0).getId());
                gvAdapter = new GvAdapter();
                handler.obtainMessage(LOAD_ITEM_COMPLETE, list).sendToTarget();
            }
        });
        thread.start();
    }

    /**
     * The dialog is held in a final local so the row listener created below can dismiss it.
     */
    private void showCatelogDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog;
        final ListView listView = new ListView(this);
        listView.setAdapter(new LvAdapter());

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundColor(0xFFE3FCAD);
        // The list fills the dialog's width and keeps an 8dp margin on every side inside the
        // tinted container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(dip2px(8), dip2px(8), dip2px(8), dip2px(8));
        listView.setBackgroundResource(R.drawable.item_bg);
        // A transparent cache colour hint stops the list from painting a solid colour over the
        // item_bg background while it scrolls.
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setLayoutParams(params);

        linearLayout.addView(listView);

        builder.setView(linearLayout);
        dialog = builder.create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Closes the picker first, then shows the spinner, and only then starts the load
                // for the chosen row.
                dialog.dismiss();
                handler.sendEmptyMessage(LOAD_DATA);
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The row position maps straight to catelogs, the same list LvAdapter
                        // draws from.
                        Catelog catelog = catelogs.get(position);
                        catelogName = catelog.getName();
                        List<Food> list = xmlService.readFood(catelog.getId());
                        gvAdapter = new GvAdapter();
                        handler.obtainMessage(LOAD_ITEM_COMPLETE, list).sendToTarget();
                    }
                });
                thread.start();
            }
        });
        // The item listener is attached before show, so the first tap is already handled.
        dialog.show();
    }

    /**
     * Same rounding as elsewhere: 8dp at density 2.0 gives 16.5, truncated to 16 px.
     */
    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px: 16 px at density 2.0 gives 8 + 0.5 = 8.5, truncated to 8dp.
     */
    public int px2dip(float pxValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Builds each category row as a 120x50dp picture followed by the category name.
     */
    class LvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return catelogs.size();
        }

        @Override
        public Object getItem(int position) {
            return catelogs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Catelog catelog = catelogs.get(position);
            LinearLayout linearLayout = new LinearLayout(MainActivity.this);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            
            LinearLayout.LayoutParams imgParams= new LinearLayout.LayoutParams(dip2px(120), dip2px(50));
            imgParams.setMargins(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
            
            // Width 0 with weight 1 makes the name take all horizontal space left after the image
            // and margins.
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            textParams.setMargins(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
            
            ImageView imageView = new ImageView(MainActivity.this);
            
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            options.inPurgeable = true;
            options.inInputShareable = true;
            // Category pictures sit directly under org/vv/data and are named by id plus ".jpg": id
            // "3" reads org/vv/data/3.jpg.
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("org/vv/data/"+catelog.getId()+".jpg")) {
                imageView.setImageBitmap(BitmapFactory.decodeStream(in ,null,options));
            } catch (IOException e) {
                e.printStackTrace();
            }
            imageView.setLayoutParams(imgParams);
            
            TextView textView = new TextView(MainActivity.this);
            textView.setText(catelog.getName());
            textView.setTextColor(0xFF333333);
            // Sizing in sp makes the 20-unit text follow the user's font scale setting.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setLayoutParams(textParams);
            
            linearLayout.addView(imageView);
            linearLayout.addView(textView);
            return linearLayout;
        }

    }
    
    /**
     * Same tile layout as the related-food grid, but drawn from the foods field in neutral grey
     * text.
     */
    class GvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return foods.size();
        }

        @Override
        public Object getItem(int position) {
            return foods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Food food = foods.get(position);
            
            LinearLayout linearLayout = new LinearLayout(MainActivity.this);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            
            LinearLayout.LayoutParams imgParams= new TableLayout.LayoutParams(dip2px(90), dip2px(90));
            imgParams.setMargins(dip2px(5), dip2px(5), dip2px(5), dip2px(5));
            
            LinearLayout.LayoutParams textParams = new TableLayout.LayoutParams(dip2px(90), LinearLayout.LayoutParams.WRAP_CONTENT);
            textParams.setMargins(dip2px(5), 0, dip2px(5), dip2px(5));
            
            ImageView imageView = new ImageView(MainActivity.this);
            
            
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_4444;
            options.inPurgeable = true;
            options.inInputShareable = true;
            
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // getImgName is used as the whole file name, so it must include the extension; nothing
            // is appended here.
            try (InputStream in = getClass().getClassLoader().getResourceAsStream("org/vv/data/imgs/"+food.getImgName())) {
                imageView.setImageBitmap(BitmapFactory.decodeStream(in ,null,options));
            } catch (IOException e) {
                e.printStackTrace();
            }
            imageView.setLayoutParams(imgParams);
            
            TextView textView = new TextView(MainActivity.this);
            textView.setGravity(Gravity.CENTER);
            textView.setText(food.getName());
            textView.setTextColor(0xFF333333);
            textView.setLayoutParams(textParams);
            
            linearLayout.addView(imageView);
            linearLayout.addView(textView);
            return linearLayout;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Created before initData and the category dialog, both of which call it from worker
        // threads.
        xmlService = new XmlService();      
        btnCatelog = findViewById(R.id.btn_catelog);
        gvItem = findViewById(R.id.gv_item);

        btnCatelog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCatelogDialog();
            }
        });

        gvItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Food food = foods.get(position);
                Intent intent = new Intent(MainActivity.this, ContentActivity.class);
                // The extra keys must match the ones ContentActivity reads in its onCreate.
                intent.putExtra("foodId", food.getId());
                intent.putExtra("foodName", food.getName());
                MainActivity.this.startActivity(intent);
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载数据...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Queued, so the spinner shows once onCreate returns, while initData is already loading.
        handler.sendEmptyMessage(LOAD_DATA);
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the first back event is handled, so holding the key opens one dialog; returning
        // true consumes it and skips the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitDialog();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * "退出" finishes the activity and then kills this app's own process; "取消" only closes the
     * dialog.
     */
    protected void exitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("确定要退出吗?");
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                MainActivity.this.finish();
                // Killing the process by its own pid ends every thread at once, including any
                // loader still running.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }
}
