package com.syvero.network.header;

import java.util.Map;

 /**
  * Header source split into fixed defaults (buildRequestHeader) and caller additions
  * (buildUserHeader), merged by buildHeader with defaults winning on conflict.
  */
 interface IHttpHeader {


     /**
      * 请求的header
      *
      * @return
      */
     Map<String, String> buildRequestHeader();


     /**
      * 需要用户自己的需要添加的header
      *
      * @return
      */
     Map<String, String> buildUserHeader();

     /**
      * 批量设置头
      * @param heads
      */
     void headers(Map<String, String> heads);

     /**
      * 单个设置头
      * @param key
      * @param value
      */
     void header(String key, String value);

     /**
      * 合并用户和设置的头
      * @return
      */
     Map<String, String> buildHeader();
 }
