/*
 * Extends PointF with an id, previous and next links for chaining points, a per-point scale and
 * open flag, and a skull index. setSkull stores index minus one, so setSkull(1) makes getSkull()
 * return 0; the default is -1.
 */
package com.obronor.commons;

import android.graphics.PointF;

public class MyPointF extends PointF{
	int id=-1;
	
	MyPointF _pnext = null;
	MyPointF _pprev = null;
	
	int _skullindex = -1;
	public float bScale = 1;
	public boolean bOpen = false;
	
	public MyPointF(int num,float x,float y){
			super(x,y);
			id =num;
	}
	
	public void setNext(MyPointF p){
		_pnext = p;
	}
	
	public MyPointF getNext(){	
		return _pnext;
	}
	
	public void setPrev(MyPointF p){
		_pprev = p;
	}
	
	public MyPointF getPrev(){	
		return _pprev;
	}
	
	public void setSkull(int index){
		_skullindex = index - 1;
	}
	
	public int getSkull(){
		
		return _skullindex;
	}
	
	
}
