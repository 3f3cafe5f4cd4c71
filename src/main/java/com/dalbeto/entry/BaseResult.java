package com.dalbeto.entry;

/** A server answer: {"result":{...},"data":...}; subclasses fix the type of data. */
public class BaseResult<T> {
	private Result result;
	private T data;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
