/*
 * Declares no methods; RuleDialog holds a field of this type.
 */
package cn.com.e.community.store.view.wedgits.dialog;

public abstract interface RuleDialogListener
{	
}
