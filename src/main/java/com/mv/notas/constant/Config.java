/*
 * Name of the shared preferences file and the keys under which MainLoginSetup stores the password,
 * a protected flag and the hint.
 */
package com.mv.notas.constant;

public class Config 
{
	public final static String LOGIN_PREF_NAME			 	=   "auth_pref";
	public final static String PASSWORD_PREF_NAME			=   "user_password";
	public final static String PASSWORD_PROTECTED_PREF_NAME	=   "yes";
	public final static String PASSWORD_TIP_PREF_NAME		=   "password_tip";
}
