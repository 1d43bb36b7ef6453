package com.belroria.ecs.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;

import com.belroria.ecs.R;
import com.belroria.ecs.ui.fragment.BaseFragment;

import java.util.ArrayDeque;

/**
 * Hosts fragments in R.id.fragment_container, each tagged with its class name, so one instance per
 * class can be found again. A separate tag stack records which class is shown on top, holding each
 * class name at most once.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
	// FragmentManager.
	protected FragmentManager mFragmentManager;
	// 伪装Fragments栈内的Fragment的TAG容器，防止未知异常而导致的Fragments栈内未知污染。
	private ArrayDeque<String> fragmentTagStack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate, so any push made during it finds the stack. The capacity
		// is only a starting size, and the deque grows as needed.
		fragmentTagStack = new ArrayDeque<String>(8);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void setIFeature() {// 请子类重写，移除继承自父类设置的Feature。
	}

	@Override
	protected void initViewComponent() {
		// The manager must be set before addFragment uses it. Subclasses that override this
		// without calling super must set it themselves.
		mFragmentManager = getFragmentManager();
		addFragment(getFirstFragmentClass());
	}
	/**
	 * 添加一个Fragment到栈里并显示。
	 * 
	 * @param classzz
	 *            Fragment类
	 */
	public void addFragmentToStack(Class<? extends Fragment> classzz) {
		addFragmentToStack(classzz, null);
	}

	/**
	 * 添加一个Fragment到栈并显示。
	 * @param classzz
	 *            Fragment类
	 * @param args
	 *            向Fragment传递信息
	 */
	public void addFragmentToStack(Class<? extends Fragment> classzz, Bundle args) {
		try {
			// The tag is pushed only after the commit. If creation or commit throws, the exception
			// is printed and the stack is left as it was.
			Fragment fragment = BaseFragment.newInstance(classzz, args);
			FragmentTransaction ft = mFragmentManager.beginTransaction();
			// Replacing under the class name keeps getFragmentByTag working. addToBackStack lets
			// popBackStack undo this transaction.
			ft.replace(R.id.fragment_container, fragment, classzz.getName());
			ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			ft.addToBackStack(null);
			ft.commit();
			pushFragmentTagStack(classzz.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 添加一个Fragment，并显示，不隐藏其它Fragment。
	 * 
	 * @param classzz
	 *            Fragment类
	 */
	public void addFragment(Class<? extends Fragment> classzz) {
		addFragment(classzz, null);
	}
	/**
	 * 添加addclasszz并隐藏hideclasszz。
	 * 
	 * @param addclasszz
	 *            添加Fragment类
	 * @param hideclasszz
	 *            隐藏Fragment类
	 */
	public void addAndHideFragment(Class<? extends Fragment> addclasszz, Class<? extends Fragment> hideclasszz) {
		addAndHideFragment(addclasszz, null, hideclasszz);
	}

	/**
	 * 添加addclasszz并隐藏hideclasszz。
	 * 
	 * @param addclasszz
	 *            添加Fragment类
	 * @param addargs
	 *            向Fragment传递信息
	 * @param hideclasszz
	 *            隐藏Fragment类
	 */
	public void addAndHideFragment(Class<? extends Fragment> addclasszz, Bundle addargs,
			Class<? extends Fragment> hideclasszz) {
		addFragment(addclasszz, addargs);
		hideFragment(hideclasszz);
	}

	/**
	 * 
	 * 添加一个Fragment，并显示，不隐藏其它Fragment。
	 * 
	 * @param classzz
	 *            Fragment类
	 * @param args
	 *            向Fragment传递信息
	 */
	public void addFragment(Class<? extends Fragment> classzz, Bundle args) {
		// An existing fragment with the same tag is reused rather than added a second time.
		Fragment fragment = mFragmentManager.findFragmentByTag(classzz.getName());
		if (fragment == null) {
			fragment = BaseFragment.newInstance(classzz, args);
			// If newInstance returns null, nothing is added, and no tag is pushed below.
			if (fragment != null) {
				mFragmentManager.beginTransaction().add(R.id.fragment_container, fragment, classzz.getName()).commit();
			}
		} else {// 找到已经已经存在的匹配的fragment.
			Bundle oldArgs = fragment.getArguments();
			// New args are merged only when both bundles exist, and keys in args overwrite equal
			// keys. If the existing fragment has no arguments, args are dropped.
			if (oldArgs != null && args != null) {
				oldArgs.putAll(args);// 合并参数。
			}
			showFragment(fragment);
		}
		// Pushing again is harmless here even after showFragment, because a push never duplicates
		// a tag.
		if (fragment != null) {
			pushFragmentTagStack(classzz.getName());// push到Fragement栈。
		}
	}

	/**
	 * attach一个已存在Fragment，重新载入Fragment的所在ViewGroup（attach()->onCreateView()），Fragment状态变成Resume。
	 * 如果Fragment没有被remove()，不会触发onCreate()和onDestroy()；如果Fragment在detach()后被 remove()，相当于Fragment被销毁。
	 * 用在，用户操作完Fragment，需要返回Fragment前界面的情景。
	 * 
	 * @param classzz
	 *            对应的Fragment类
	 */
	public void attachFragment(Class<? extends Fragment> classzz) {
		// Only a fragment that is still in the manager can be attached. Otherwise neither the
		// stack nor the UI changes.
		Fragment fragment = mFragmentManager.findFragmentByTag(classzz.getName());
		if (fragment != null) {
			pushFragmentTagStack(classzz.getName());// push到Fragement栈。
			mFragmentManager.beginTransaction().attach(fragment).commit();
		}
	}

	/**
	 * detach一个已存在Fragment，会调用Fragment的页面销毁函数onDestroyView()，不会调用onDestroy()。
	 * 
	 * @param classzz
	 *            对应的Fragment类。
	 */
	public void detachFragment(Class<? extends Fragment> classzz) {
		Fragment fragment = getFragmentByTag(classzz);
		if (fragment != null) {
			removeFragmentTagStack(classzz.getName());// remove出Fragement栈。
			mFragmentManager.beginTransaction().detach(fragment).commit();
		}
	}

	/**
	 * 使用TAG获取一个Fragment。
	 * 
	 * @param classzz
	 *            Fragment类
	 * @return 返回Fragment对象。
	 */
	public Fragment getFragmentByTag(Class<? extends Fragment> classzz) {
		return mFragmentManager.findFragmentByTag(classzz.getName());
	}

	/**
	 * 显示一个已经存在的Fragment。
	 * 
	 * @param classzz
	 *            对应的Fragment类。
	 */
	public void showFragment(Class<? extends Fragment> classzz) {
		Fragment fragment = getFragmentByTag(classzz);
		if (fragment != null) {
			showFragment(fragment);
		}
	}

	/**
	 * 隐藏一个已经存在的Fragment。
	 * 
	 * @param classzz
	 *            对应的Fragment类。
	 */
	public void hideFragment(Class<? extends Fragment> classzz) {
		Fragment fragment = getFragmentByTag(classzz);
		if (fragment != null) {
			hideFragment(fragment);
		}
	}

	/**
	 * 显示fragment，push到Fragment栈。
	 * 
	 * @param fragment
	 *            Fragment对象。
	 */
	public void showFragment(Fragment fragment) {
		pushFragmentTagStack(fragment.getClass().getName());// push到Fragement栈。
		mFragmentManager.beginTransaction().show(fragment).commit();
	}

	/**
	 * 隐藏fragment，remove出Fragment栈。
	 * 
	 * @param fragment
	 *            Fragment对象。
	 */
	public void hideFragment(Fragment fragment) {
		removeFragmentTagStack(fragment.getClass().getName());// remove出Fragement栈。
		mFragmentManager.beginTransaction().hide(fragment).commit();
	}

	/**
	 * 销毁fragment，remove出Fragment栈。当Fragment被remove()之后，
	 * 所有有关这个Fragment的状态信息都会被销毁，Fragment状态编程Destroy。
	 * 当Activity的FragmentManager调用popBackStack的时候，所有已经被比栈顶Fragment压入更深的Fragment，
	 * 将会经历和remove()同样的销毁过程，如果此Fragment已经存在于mFragmentManager，addFragment()方法会重新创建一个。
	 * 
	 * @param fragment
	 *            Fragment对象。
	 */
	public void removeFragment(Fragment fragment) {
		if (fragment != null) {
			removeFragmentTagStack(fragment.getClass().getName());// remove出Fragement栈。
			mFragmentManager.beginTransaction().remove(fragment).commit();
		}
	}

	/**
	 * 销毁fragment，remove出Fragment栈。当Fragment被remove()之后，
	 * 所有有关这个Fragment的状态信息都会被销毁，Fragment状态编程Destroy。
	 * 当Activity的FragmentManager调用popBackStack的时候，所有已经被比栈顶Fragment压入更深的Fragment，
	 * 将会经历和remove()同样的销毁过程，如果此Fragment已经存在于mFragmentManager，addFragment()方法会重新创建一个。
	 * 
	 * @param classzz
	 *            对应的Fragment类。
	 */
	public void removeFragment(Class<? extends Fragment> classzz) {
		Fragment fragment = getFragmentByTag(classzz);
		// When no fragment is found, the tag is still dropped from the stack, and
		// removeFragment(null) then does nothing.
		if (fragment == null) {
			removeFragmentTagStack(classzz.getName());// remove出Fragement栈。
		}
		removeFragment(fragment);
	}

	/**
	 * addFragment, showFragment and attachFragment push tags without adding a back-stack entry. So
	 * the tag popped here need not match the transaction being popped.
	 */
	public void popBackStack() {
		popFragmentTagStack();
		mFragmentManager.popBackStack();
	}

	/**
	 * Push一个Fragment Tag到栈里，伪装Fragments栈内的Fragment的顺序，防止未知异常而导致的Fragments栈内未知污染。
	 */
	protected void pushFragmentTagStack(String tag) {
		// Keeps each tag once: pushing an existing tag moves it to the top. Example: stack B,A
		// with B on top; push A gives A,B.
		if (fragmentTagStack.contains(tag)) {
			fragmentTagStack.remove(tag);
		}
		fragmentTagStack.push(tag);
		Log.d(TAG, "TagStack push = " + tag);
	}

	/**
	 * 弹出Fragment Tag栈里的栈顶。
	 * 
	 * @return 返回弹出弹出的栈定Tag。
	 */
	protected String popFragmentTagStack() {
		// Returns null on an empty stack, where ArrayDeque.pop would throw NoSuchElementException.
		String tag = null;
		if (!isEmptyFragmentTagStack()) {
			tag = fragmentTagStack.pop();
		}
		Log.d(TAG, "TagStack pop = " + tag);
		return tag;
	}

	/**
	 * 查看Fragment Tag栈里的栈顶。
	 * 
	 * @return 返回查看的栈定Tag。
	 */
	protected String peekFragmentTagStack() {
		// Returns null when the stack is empty.
		String tag = fragmentTagStack.peek();
		Log.d(TAG, "TagStack peek = " + tag);
		return tag;
	}

	/**
	 * 判断当前的Fragment Tag栈是否是空的。
	 * 
	 * @return 返回是否是空的。
	 */
	protected boolean isEmptyFragmentTagStack() {
		return fragmentTagStack.isEmpty();
	}

	/**
	 * 删除Fragment Tag栈里的某个特定元素，并不影响顺序。
	 * 
	 * @return 返回是否删除成功。
	 */
	protected boolean removeFragmentTagStack(String tag) {
		Log.d(TAG, "TagStack remove = " + tag);
		// Removes the first matching tag and keeps the others in order. Returns false if the tag
		// is absent.
		return fragmentTagStack.remove(tag);
	}

	/**
	 * 返回首个Fragment的类，子类必须实现。
	 * 
	 * @return 返回首个Fragment的类。
	 */
	protected abstract Class<? extends Fragment> getFirstFragmentClass();

}
