/*
 * Keeps at most one AsyncTask per string key in a single shared instance, so starting a task under
 * a key first cancels the one already there. addAndRun registers and executes a task, and the
 * remove methods take tasks out and cancel them with interruption. WSCallback's logout calls
 * removeAllAndCancel. The map is concurrent, so iterating it while entries change does not throw.
 */
package com.belroria.ecs.ayc;

import android.os.AsyncTask;
import android.util.Log;

import com.google.common.collect.Maps;

import java.util.Iterator;
import java.util.Map;

public class TaskContainer {
	private final String TAG = getClass().getName();
	
	private static final TaskContainer instance = new TaskContainer();
	private final Map<String, AsyncTask> tasks = Maps.newConcurrentMap();
	
	private TaskContainer(){}
	
	public static TaskContainer getInstance(){
		return instance;
	}
	
	public void removeAndCancel(String key){
		AsyncTask ast = tasks.remove(key);
		if(ast != null){
			// cancel(true) may interrupt the worker thread; the task then reports through
			// onCancelled instead of onPostExecute.
			ast.cancel(true);
			Log.d(TAG, "移除任务 key = " + key);
		}
	}
	
	public void removeAllAndCancel() {
		Iterator<Map.Entry<String, AsyncTask>> iter = tasks.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, AsyncTask> entry = iter.next();
			if (entry.getValue() != null) {
				entry.getValue().cancel(true);
			}
			iter.remove();
			Log.d(TAG, "移除任务 key = " + entry.getKey());
		}
	}
	
	public void addAndRun(String key, AsyncTask ast){
		if(tasks.containsKey(key)){
			removeAndCancel(key);
		}
		
		// Tasks that have finished are dropped, so the map keeps no ended task and its callbacks.
		Iterator<AsyncTask> iter = tasks.values().iterator();
		while (iter.hasNext()) {
			if (iter.next().getStatus() == AsyncTask.Status.FINISHED) {
				iter.remove();
			}
		}
		tasks.put(key, ast);
		// An AsyncTask runs only once, so ast must be a new task that has not been executed; no
		// params are passed, and Task ignores them.
		ast.execute();
		Log.d(TAG, "运行任务 key = " + key);
	}
}
