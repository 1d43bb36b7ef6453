/*
 * Reuses ActiveWashListFragment unchanged, adding no behaviour of its own.
 */
package com.belroria.ecs.ui.fragment;

public class ActiveMaintainListFragment extends ActiveWashListFragment {

}
