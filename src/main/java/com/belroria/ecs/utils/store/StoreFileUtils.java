/*
 * Saves, loads and prunes PNG bitmaps in an image cache directory, and prepares file handles in
 * other directories, all under the external storage root. Every path goes through
 * getExternalStorageDir, which creates missing directories and returns null on failure. The save,
 * load and create methods first check the storage state, and each method treats a null directory
 * as nothing to do.
 */
package com.belroria.ecs.utils.store;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.belroria.ecs.app.YCBApplication;

import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class StoreFileUtils {
    
    private static final String TAG = StoreFileUtils.class.getName();  
    
    /**
     * A path relative to the external storage root; getExternalStorageDir appends it there, so
     * images land in an IMAGE folder under it.
     */
    private static final String APP_PATH = "/"+YCBApplication.APP_KEY;

    public static final String CACHE_IMAGE_DIR_PATH = new StringBuilder(APP_PATH).append("/IMAGE").toString();
    
    public static final String CACHE_APP_DIR_PATH = new StringBuilder(APP_PATH).append("/APP").toString();
    
    private static void saveBitmapToFile(Bitmap bitmap,File file) throws Exception {
        // openOutputStream creates missing parent directories and truncates an existing file, so
        // saving under a name that is already used overwrites that file.
        OutputStream os = FileUtils.openOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.flush();
        os.close();
    }
    
    public static void saveBitmapToFile(Bitmap bitmap,String fileName) throws Exception{
        // If storage is not writable, or the directory cannot be made, nothing is written and no
        // exception is raised; only failures during the write itself propagate.
        if(storageWriteCheck()){
            File cachePath=getExternalStorageDir(CACHE_IMAGE_DIR_PATH);
            if(cachePath!=null){
                File cacheImage=new File(cachePath,fileName);
                saveBitmapToFile(bitmap,cacheImage);
            }
        }else{
            Log.w(TAG,"SD卡不可写");
        }       
    }
    
    public static Bitmap getBitmapFromFile(String fileName) throws Exception{
        Bitmap bitmap=null;
        if(!storageReadCheck()){
            Log.w(TAG,"SD卡不可读");
            return bitmap;
        }       
        File cachePath=getExternalStorageDir(CACHE_IMAGE_DIR_PATH);
        if(cachePath!=null){
            File cacheImage=new File(cachePath,fileName);
            // A missing file throws FileNotFoundException to the caller. A file that is not a
            // decodable image gives a null bitmap.
            InputStream in = FileUtils.openInputStream(cacheImage);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        }
        return bitmap;
    }
    
    public static void deleteNamePrefixNotEqBitmapFile(final String prefix){
        
        File file = getExternalStorageDir(CACHE_IMAGE_DIR_PATH);
        if(file==null){
            Log.w(TAG, "图片缓存目录不存在或是创建出错");           
        }else{
            File[] array= file.listFiles(new FilenameFilter() {         
                @Override
                public boolean accept(File dir, String name) {                  
                    // With prefix "v2_", "v2_a.png" is kept and "v1_a.png" is deleted. A null
                    // prefix matches no name, so every entry is deleted, and directories are
                    // deleted with their contents.
                    return !StringUtils.startsWith(name, prefix);
                }
            });
            // listFiles returns null when the directory cannot be listed; isEmpty covers that case
            // as well as an empty array.
            if(ArrayUtils.isEmpty(array)){
                Log.d(TAG, "没有匹配的文件");
            }else{
                for(File delFile : array){
                    FileUtils.deleteQuietly(delFile);
                }
            }
        }
                
    }

    
    /**
     * 
     *  检查扩展存储是否可写
     *
     * @return 如果可写返回true，不可写返回false
     */
    public static boolean storageWriteCheck(){
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
    /**
     * 
     *  检查扩展存储是否可读
     *
     * @return 如果可读返回true，不可读返回false
     */
    public static boolean storageReadCheck(){
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }
    
    
    /**
     * 
     * 获取扩展存储路径，目录不存在时创建
     *
     * @param path
     * @return 目录，出错时返回null
     */
    public static File getExternalStorageDir(String path){
        File  file = null;
        try {   
            file =new File(Environment.getExternalStorageDirectory(),path);
            if(!file.exists()){
                // forceMkdir creates every missing parent directory. It throws IOException if the
                // directory cannot be made, and the catch turns that into a null return.
                FileUtils.forceMkdir(file);
                Log.d(TAG,Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)+" "+
                        (file.exists() ? file.getAbsolutePath()+"目录已创建" : file.getAbsolutePath()+"目录没有创建"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }
   
    /**
     * 
     *  在当前模块 外部存储空间目录下创建文件，如果文件已存在，则删除
     *
     * @param fileName
     * @param dirname
     * @return
     */
    public static File createLoaclFile(String fileName,String dirname){
        File  lfile = null;
        if(StringUtils.isBlank(fileName)||StringUtils.isBlank(dirname)){
            return null;
        }
        if(storageWriteCheck()){
            File dirPath=getExternalStorageDir(dirname);
            if(dirPath!=null){
                lfile =new File(dirPath,fileName);
                // Any existing file with this name is deleted, no new file is written, and only
                // the handle is returned. The method returns null for a blank name, unwritable
                // storage or a directory that could not be made.
                FileUtils.deleteQuietly(lfile);
                Log.d(TAG,lfile.getAbsolutePath());
            }
        }
        return lfile;
    }
}
