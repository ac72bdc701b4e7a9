{"data":[
{"row_id":"4","class_name":"Class 12","class_type":"1","class_icon":"12","class_count":"3","nc_class_id":"12","is_class_add":"true"},
{"row_id":"3","class_name":"Class 11","class_type":"1","class_icon":"11","class_count":"2","nc_class_id":"11","is_class_add":"false"},
{"row_id":"2","class_name":"Class 10","class_type":"1","class_icon":"10","class_count":"2","nc_class_id":"10","is_class_add":"true"},
{"row_id":"1","class_name":"Class 9","class_type":"1","class_icon":"9","class_count":"0","nc_class_id":"9","is_class_add":"true"}
]}
