/*
 * Reads and writes text files either by filesystem path or through an Android Context, covering
 * app-private files and bundled assets, mostly as UTF-8 lines. The path-based read and save
 * overloads funnel into readLines and the three-argument save. Most methods catch their errors and
 * report them through LogUtil or printStackTrace. Callers then get empty or partial results
 * instead of exceptions.
 */
package com.fendavio.android.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/*
 *  Description: UTF-8 으로 인코딩한다.
 */
public class FileUtil {
    /**
     * Joins the output of readLines with "\n": each line is prefixed with the delimiter and the
     * first one is removed, so ["a","b"] becomes "\na\nb" and then "a\nb". The original
     * terminators, including \r\n and a final newline, are not kept, and a missing or empty file
     * yields "".
     */
    public static String read(String path){
        List<String> lines = FileUtil.readLines(path,"utf-8");
        String result = "";
        if(lines != null && !lines.isEmpty()){
            StringBuilder sb = new StringBuilder();
            String delim= "\n";
            for(String line : lines){
                sb.append(delim);
                sb.append(line);
            }
            sb.deleteCharAt(0);
            result = sb.toString();
        }
        return result;
    }
    public static Boolean exists(String path){
        File f = new File(path);
        return f.exists();
    }
    public static List<String> readLines(String path){
        return readLines(path,"utf-8");
    }
    /**
     * Returns the file's lines without terminators, decoded with the given charset. On any error,
     * such as a missing file or an unknown charset, the error is logged and the lines read so far
     * are returned, never null.
     */
    public static List<String> readLines(String path, String charset){

        List<String> lines = new ArrayList<String>();
        InputStreamReader fr = null;
        try{
            File f = new File(path);
            fr = new InputStreamReader(new FileInputStream(f), charset);
            BufferedReader br = new BufferedReader(fr);
            String line = "";
            while((line = br.readLine()) != null){
                lines.add(line);
            }
        }catch(Exception ex){
            LogUtil.error(FileUtil.class.getName()+" >>> "+ex);
        }finally{
            // Closing the reader also closes the FileInputStream it wraps.
            try{
                if(fr != null){
                    fr.close();
                }
            }catch(IOException e){
                LogUtil.error(FileUtil.class.getName()+" >>> "+e);
            }
        }
        return lines;
    }
    /**
     * Writes the lines joined by "\r\n" with no terminator after the last one, replacing any
     * existing content. The last element is written outside the loop, so an empty list throws
     * inside the try and is only logged, after the file has already been opened and truncated.
     */
    public static void save(String path,List<String> lines,String charset){

        OutputStreamWriter fw = null;
        try{
            File file = new File(path);
            fw = new OutputStreamWriter(new FileOutputStream(file),charset);
            for(int i=0; i<lines.size()-1; i++){
                fw.write(lines.get(i));
                fw.write("\r\n");
            }
            fw.write(lines.get(lines.size()-1));
            fw.close();
        }catch(Exception ex){
            LogUtil.error(FileUtil.class.getName()+" >>> "+ex);
        }finally{
            try{
                if(fw != null){
                    fw.close();
                }
            }catch(IOException e){
                LogUtil.error(FileUtil.class.getName()+" >>> "+e);
            }
        }
    }
    /**
     * Wraps the string as a one-element list, so the file holds exactly that text with no added
     * line break.
     */
    public static void save(String path,String line){
        List<String> lines = new ArrayList<String>();
        lines.add(line);
        FileUtil.save(path, lines,"UTF-8");
    }
    public static void save(String path,List<String> lines){
        FileUtil.save(path, lines,"UTF-8");
    }
    /*
     * read, write, delete file using context
     */
    public static void save(Context context, String filename, String data) {

        // MODE_PRIVATE replaces any existing file of that name in the app's internal files
        // directory, and try-with-resources closes the stream.
        try (FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
            fos.write(data.getBytes("UTF-8"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Collects the file in 1024-byte chunks and decodes UTF-8 once at the end, so multibyte
     * characters split across chunk boundaries still decode correctly. Any error, such as a
     * missing file, returns "".
     */
    public static String read(Context context, String filename) {

        String rtn = "";
        try {
        	byte[] buffer = new byte[1024];
          	int length = 0;
          	ByteArrayOutputStream bos = new ByteArrayOutputStream();
            FileInputStream fis = context.openFileInput(filename);
            while((length = fis.read(buffer)) != -1) {
            	bos.write(buffer, 0, length);
            }
            rtn = new String(bos.toByteArray(), "UTF-8");

            fis.close();
            bos.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rtn;
    }
    public static void delete(Context context, String filename) {
        context.deleteFile(filename);
    }
    /**
     * No charset is passed, so the asset is decoded with the platform default charset. An error
     * stops reading and keeps the lines gathered so far.
     */
    public static List<String> readFromAssets(Context context, String filename){

        List<String> lines = new ArrayList<String>();
        try(InputStreamReader fr = new InputStreamReader(context.getAssets().open(filename));
            BufferedReader br = new BufferedReader(fr)){
            String line = "";
            while((line = br.readLine()) != null){
                lines.add(line);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return lines;
    }
    public static String[] gunzipTextFromAssets(Context context,String filename){
    	// Prepends a fixed string to the asset text before handing it to StringUtil.gunzip, then
    	// splits the result on "\n".
    	String src = FileUtil.readTextFromAssets(context, filename);
    	return StringUtil.gunzip("H4sIAAAAAAAAA" + src).split("\n");
    }
    public static String readTextFromAssets(Context context, String filename){

    	StringBuilder sb = new StringBuilder();
        try(InputStreamReader fr = new InputStreamReader(context.getAssets().open(filename));
            BufferedReader br = new BufferedReader(fr)){
            String line = "";
            while((line = br.readLine()) != null){
            	sb.append("\n").append(line);
            }
            // An empty asset leaves the builder empty, so this throws, the exception is caught,
            // and "" is returned.
            sb.deleteCharAt(0);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        return sb.toString();
    }
}
