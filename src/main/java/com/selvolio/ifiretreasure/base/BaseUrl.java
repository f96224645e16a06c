/*
 * Defines the server endpoint strings used by the app as static constants that are fixed once,
 * when the class is first initialised. getHost picks a host from the application's packdebug flag,
 * then the "v1/" version segment is appended to form baseurl. Most API endpoints are baseurl plus
 * a resource path. The help pages, article, and analysis report pages use host alone, without the
 * version. Nothing here sends requests; callers read the constants and send their own requests.
 */
package com.selvolio.ifiretreasure.base;

import com.selvolio.ifiretreasure.IFireApplication;

/**
 * Holds only static members, so callers use the constants through the class name and never need an
 * instance.
 */
public class BaseUrl {

	/**
	 * The flag is read once, when host is initialised during class loading, and the result is
	 * stored in a static final field. Flipping IFireApplication.packdebug later does not switch
	 * any endpoint. For example, if the flag is true on first access, login stays the debug host
	 * plus "v1/users/login" for the life of the process.
	 */
	private static String getHost() {
		// Both host strings end with a slash, and every path appended later starts without one.
		// Concatenation therefore yields a single separator, as in host + "v1/" + "users/login".
		// Dropping the trailing slash here would merge the host and the version segment into one
		// token.
		return IFireApplication.packdebug ? "http://203.0.113.20:8093/"
				: "http://api.service.example/";
	}

	/** 获取服务器地址 **/
	private static final String host = getHost();
	/**
	 * Only endpoints built on baseurl carry this segment. Changing it moves all versioned API
	 * paths at once. app_handbook, about, deal, article and fire_control_management are built on
	 * host and keep their paths.
	 */
	private static final String version = "v1/";
	/**
	 * Static fields are initialised in textual order, so host and baseurl must stay above every
	 * constant that uses them. Java rejects an initializer that reads them by simple name before
	 * their declaration. Moving this block lower would therefore stop the class from compiling.
	 */
	private static final String baseurl = host + version;// 基础链接
	/** 这边放所有的地址 **/

	public static final String machineinfo = "http://203.0.113.10:9091/Login/Log";
	/**
	 * Unlike its neighbours, this is not an HTTP address and is not built from host or baseurl. It
	 * is a dotted name under the application's package, kept here so every user refers to the same
	 * string.
	 */
	public static final String exit = "com.selvolio.ifiretreasure.exit";

	/** 登陆 **/
	public static final String login = baseurl + "users/login";// 登陆
	/** 注册 **/
	public static final String register = baseurl + "users/register";// 注册
	/** 修改密码 **/
	public static final String forgetpassword = baseurl
			+ "users/change-password";// 修改密码
	/** 绑定设备 **/
	public static final String binddevices = baseurl
			+ "users/update-channel-id";// 绑定设备
	/** 获取用户信息 **/
	public static final String userinfo = baseurl + "users/user-profile";// 获取用户信息
	/** 上传头像 **/
	public static final String upload_head = baseurl
			+ "users/upload-head-portrait";// 上传头像

	/** 获取首页图片 **/
	public static final String homeimage = baseurl + "apk-settings/get-banner";

	/** 获取消息 **/
	public static final String message = baseurl + "messages/message-list";
	/** 查看消息 **/
	public static final String message_see = baseurl + "messages/message-info";

	/** 检查app升级 **/
	public static final String AppUpdate = baseurl + "apks/is-latest";
	/** 意见反馈 **/
	public static final String feedback = baseurl + "feedbacks/feedback";

	/** 签到查询nfc是否绑定点 **/
	public static final String nfc_check_state = baseurl
			+ "point/checknfcbindpoint";
	/** 签到查询nfc绑定点 **/
	public static final String bind_check = baseurl + "point/nfcbindpoint";

	/** 签到查询nfc解绑点 **/
	public static final String nfc_check_remove = baseurl
			+ "point/nfcunbundpoint";

	/** 楼层点列表 **/
	public static final String floorpointlist = baseurl
			+ "point/floorpointlist";

	/** 设备分类列表 **/
	public static final String buildingequiptypelist = baseurl
			+ "building_equipment/buildingequiptypelist";

	/** 分类下设备列表 **/
	public static final String equiplistbytype = baseurl
			+ "building_equipment/equiplistbytype";

	/** 点分类列表 **/
	public static final String equiplistbyfloor = baseurl
			+ "repairs/point-list";

	/** 获取楼宇列表 **/
	public static final String building_list = baseurl
			+ "buildings/building-list";
	/** 获取电气火灾楼宇列表 **/
	public static final String electric_building_list = baseurl
			+ "electric-fire-systems/building-list";

	/** 楼宇巡查点列表 **/
	public static final String buildingcheck_list = baseurl
			+ "point/buildingpointlist";

	/** 签到内勤负责人员列表 **/
	public static final String keeppersonlist = baseurl + "users/user-list";

	/** 签到专检负责人员列表 **/
	public static final String enterprisepersonlist = baseurl
			+ "users/user-list";

	/** 添加计划 **/
	public static final String addtask = baseurl + "keep_plan/addBuildingplan";

	/** 修改计划 **/
	public static final String edittask = baseurl
			+ "keep_plan/updatekeepplan";

	/** 计划列表 **/
	public static final String planlist = baseurl + "keep_plan/planlist";

	/** 签到列表 **/
	public static final String sign_list = baseurl + "sign-ins/sign-in-list";

	/** 报修列表 **/
	public static final String repair_all = baseurl + "repair/repairlist";

	/** 报修回应 **/
	public static final String repair_info = baseurl + "repair/responserepair";

	/** 报修设备 **/
	public static final String repair_devices = baseurl + "repair/commit";

	/** 关闭报修 **/
	public static final String true_info = baseurl + "repair/info";

	/** 评价报修 **/
	public static final String repair_star = baseurl + "repair/visitrepair";

	/** 提交报修 **/
	public static final String addrepair = baseurl + "repair/addrepair";

	/** 楼层列表 **/
	public static final String floor = baseurl + "floors/floor-list";
	/** 电气火灾楼层列表 **/
	public static final String electric_floor = baseurl
			+ "electric-fire-systems/floor-list";

	/** 进度查询，计划ID获取今日是否签到、完成的点位数 **/
	public static final String keepprogress = baseurl
			+ "keep_plan/keepprogress";

	/** 获取项目列表 **/
	public static final String project_list = baseurl
			+ "buildings/project-list";

	/** 获取电气火灾项目列表 **/
	public static final String electric_project_list = baseurl
			+ "electric-fire-systems/project-list";

	/** 获取项目进度列表 **/
	public static final String projectprogress = baseurl
			+ "keep_plan/projectprogress";

	/** 楼宇内任务列表 **/
	public static final String building_taskList = baseurl
			+ "keep_plan/buildingplanlist";

	/** 任务计划信息 **/
	public static final String taskinfo = baseurl + "keep_plan/keepplaninfo";

	/** 合同周期时间 **/
	public static final String contract = baseurl
			+ "contract/getcycletime";

	/** 设备列表 **/
	public static final String equip_worklist = baseurl
			+ "keep-works/work-list";
	/** 设备行动列表 **/
	public static final String equip_workerrorlist = baseurl
			+ "keep-work-errors/error-list";

	/** 签到提交 **/
	public static final String commitplan = baseurl + "keep_record/commitplan";

	/** app使用指南 **/
	public static final String app_handbook = host + "help/help.html";

	/** 关于 **/
	public static final String about = host + "help/intro.html";

	/** 服务协议 **/
	public static final String deal = host + "help/agreement.html";

	/** 获取进度反馈数据 **/
	public static final String feedbacks = baseurl
			+ "feedback/servicerequest";
	/** 获取楼宇管理员 **/
	public static final String managers = baseurl + "managers/manager-list";

	/** AED绑定设备列表 **/
	public static final String devicelist = baseurl
			+ "boyi-device-corps/device-list";
	/** AED设备信息 **/
	public static final String deviceinfo = baseurl
			+ "boyi-device-corps/device-info";
	/**消防物联是不是单位**/
	public static final  String iscorp=baseurl
			+"apply_service/index";
	/**消防物联个人信息**/
	public static final String machineuserinfo=baseurl
			+"sidi-users/user-info";
	/**消防物联添加维修类型**/
	public static final String addmaintaitype=baseurl
			+"maintain-types/add-maintain-type";
	/**消防物联维修类型列表**/
	public static final String maintaintypelist=baseurl
			+"maintain-types/maintain-type-list";
	/**消防物联维修的默认类型列表**/
	public static final String systemmaintaintypelist=baseurl
			+"maintain-types/system-maintain-type-list";
	/**删除消防物联保养类型**/
	public static final String delmaintaintype=baseurl
			+"maintain-types/del-maintain-type";
	/**消防物联巡检模板列表**/
	public static final String templatelist=baseurl
			+ "table-templates/template-list";
	/**消防物联巡检模板详情**/
	public static final String templateinfo=baseurl
			+"table-templates/template-info";
	/**消防物联维修详情列表**/
	public static final String maintainlist=baseurl
			+"maintains/maintain-list";
	/**消防物联巡检新增模板**/
	public static final String addtemplate=baseurl
			+"table-templates/add-template";
	/**消防物联巡检新增点位**/
	public static final String addpoint=baseurl
			+"table-points/add-point";
	/**消防物联查询点位信息**/
	public static final String pointinfo=baseurl
			+ "table-points/point-info";
	/**消防物联巡检新增记录**/
	public static final String addrecord=baseurl
			+"inspection-records/add-record";
	/**消防物联查询nfc是否已绑定**/
	public static final String checknfc=baseurl
			+"table-points/check-nfc";
	/**消防物联获取最新巡检点位信息**/
	public static final String pointinfocache=baseurl+
			"table-points/point-cache";
	/**消防物联人员权限**/
	public static final  String powers=baseurl+
			"auth-androids/rule-list";

	/**
	 * Resolves to baseurl plus "corp-cameras/camera-list". With the debug host active, the result
	 * is the debug host, then "v1/", then that path.
	 */
	public static final String cameralist=baseurl+
			"corp-cameras/camera-list";
	/**
	 * Lives under the same "table-points/" resource as addpoint, pointinfo, checknfc and
	 * pointinfocache. A change to that resource prefix on the server affects all five constants
	 * together.
	 */
	public static final String unwrap=baseurl
			+"table-points/unband-point";
	/**消防物联提交保养记录**/
	public static final String maintainadd=baseurl
			+"maintains/add-maintain";
	/**讯息文章**/
	public static final String article=host
			+"article.html";

	/**消防物联删除维修记录**/
	public static final String del=baseurl+
			"maintains/del-maintain";
	/**消防物联删除模板**/
	public static final String del_table=baseurl+
			"table-templates/del-template";
	/**首页警报列表**/
	public static final String alarmlist=baseurl+
			"sidi-users/alarm-list";
	/**
	 * Shares the "sidi-users/" prefix with machineuserinfo, alarmlist, devicerecord, statistical,
	 * sidifeedback and feedback_statistics. Each is a separate action under the same server
	 * resource.
	 */
	public static final String record=baseurl+
			"sidi-users/record";
	/**消防物联巡检记录**/
	public static final String  devicerecord=baseurl+
			"sidi-users/device-record";
	/**首页统计参数**/
	public static final String statistical=baseurl+
			"sidi-users/statistical";
	/**修改密码短信验证码**/
	public static final String  changepasscode=baseurl+
			"sms/send-change-pass-code";
	/**注册验证码短信**/
	public static final String smsregister=baseurl+
			"sms/send-register-code";
	/**巡检点列表**/
	public static final String nodelist=baseurl+
			"managers/mode-list";
	/**巡检点信息**/
	public static final String  node_info=baseurl+
			"managers/record";
	/***NFC报修点信息***/
	public static final String nfc_repairinfo=baseurl+
			"points/point-info";
	/***NFC报修***/
	public static final String repairsubmit=baseurl+
			"repairs/add-repair";
	/**电梯器物联网报修列表**/
	public static final String repairlist=baseurl+
			"repairs/repair-list";
	/**
	 * Expands to exactly the same string as ovenrepairinfo further down. The same holds for
	 * repairlist and ownrepairlist, repairsubmit and owerRepairsubmit, equiplistbyfloor and
	 * owerpointlist, and keeppersonlist and enterprisepersonlist. Changing the path of one
	 * constant in such a pair leaves its twin pointing at the old address.
	 */
	public static final String repairinfo=baseurl+
			"repairs/repair-info";
	/**电梯物联接收订单**/
	public static final String repairing=baseurl+
			"repairs/repair-process";
	/***电梯物联点位列表***/
	public static final String point_list=baseurl+
			"points/point-list";
	/***物联网电梯绑定***/
	public static final String bind_nfc=baseurl+
			"points/bind-nfc";
	/***维保签到***/
	public static final String sign_in=baseurl+
			"sign-ins/punch-card";
	/**人员轨迹**/
	public static final  String trajectory=baseurl+
			"sign-ins/trajectory";
	/*寻更任务*/
	public static final String tasks=baseurl+
			"tasks/task-list";
	/**寻更提交**/
	public static final String tasks_commit=baseurl+
			"tasks/commit";
	/**
	 * Sits beside tasks and tasks_commit under the "tasks/" resource. All three are appended to
	 * baseurl, so a version change affects them together.
	 */
	public static final String tasks_statistics=baseurl+
			"tasks/task-equip-statistics";
	/**NFC上次巡检**/
	public static final String last_task=baseurl+
			"nfcs/nfc-info";
	/**守候巡更路线列表**/
	public static final String keepwatch_waylist=baseurl+
			"keep-way-points/way-list";
	/**守候巡更路线点列表**/
	public static final String keepwatch_pointlist=baseurl+
			"keep-way-points/point-list";
	/**守候巡更路线点绑定**/
	public static final String keepwatch_point_bind=baseurl+
			"keep-way-points/point-bind";
	/**守候巡更路线点解绑**/
	public static final String keepwatch_point_unbind=baseurl+
			"keep-way-points/point-unbind";
	/**守候巡更点信息反馈提交**/
	public static final String keepwatch_keepwork=baseurl+
			"keep-way-points/add-keep-work";
	/***电梯物联点位列表***/
	public static final String owerpointlist=baseurl+
			"repairs/point-list";
	/***物联网电梯报修提交***/
	public static final String owerRepairsubmit=baseurl+
			"repairs/add-repair";
	/***电梯物联报修信息***/
	public static final String owerNfc_repairinfo=baseurl+
			"repairs/point-info";
	/***电梯物联维修列表***/
	public static final String ownrepairlist=baseurl+
			"repairs/repair-list";
	/***电梯物联维修信息***/
	public static final String ovenrepairinfo=baseurl+
			"repairs/repair-info";
	/***电梯物联接收订单***/
	public static final String  OwerRepairing=baseurl+
			"repairs/repairprocess";
	/***自动事件夹***/
	public static final String eventfolders=baseurl+
			"event-folders/add-event";
	/***烟感网关列表***/
	public static final String  smoke_netlist=baseurl+
			"stwes/concentrator-list";
	/***烟感节点列表***/
	public static final String smoke_list=baseurl+
			"stwes/node-list";
	/***消防物联测试反馈***/
	public static final String sidifeedback=baseurl+
			"sidi-users/info-feedback";
	/***消防物联测试反馈统计***/
	public static final String feedback_statistics=baseurl+
			"sidi-users/feedback-statistics";
	/***刷新总人数***/
	public static final String refreshhome=baseurl+
			"statistics/index-statistics";
	/***轮询模块列表***/
	public static final String pollingworklist=baseurl+
			"statistics/task-list";
	/**
	 * Joins message and message_see under the "messages/" resource of the versioned base. Like
	 * every baseurl constant, it carries whichever host packdebug selected at class load.
	 */
	public static final String off_line=baseurl+
			"messages/off-line";
	/***消防监控***/
	public static final String fire_alarm_failure=baseurl+
			"statistics/fire-alarm-failure";
	/***上传证书***/
	public static final String upload_certificate=baseurl+
			"users/upload-certificate";
	/***水系统楼宇列表***/
	public static final String water_systems_buildings=baseurl+
			"water-systems/building-list";
	/***水系统楼层列表***/
	public static final String water_systems_floors=baseurl+
			"water-systems/floor-list";
	/***消防安全系数***/
	public static final String firefraction=baseurl+
			"building-safety-factors/building-safety";
	/***轮询列表包括未巡查和不通过***/
	public static final String miss_undo_pooling=baseurl+
			"building-safety-factors/inspection-list";
	/***轮询未巡查列表***/
	public static final String miss_pooling=baseurl+
			"building-safety-factors/miss-inspection-list";
	/***轮询不通过列表***/
	public static final String undo_pooling=baseurl+
			"building-safety-factors/error-inspection-list";
	/***节点故障列表***/
	public static final String safe_error_node=baseurl+
			"building-safety-factors/error-node";
	/**火警警报列表**/
	public static final String fire_safe_alarm=baseurl+
			"building-safety-factors/fire-alarm";
	/**火警故障列表***/
	public static final String fire_safe_error=baseurl+
			"building-safety-factors/error-alarm";
	/**烟感火警列表**/
	public static final String fire_stwe_alarm=baseurl+
			"building-safety-factors/stwe-fire-alarm";
	/***烟感故障列表***/
	public static final String fire_stwe_error=baseurl+
			"building-safety-factors/stwe-error-alarm";
	/**轮询未巡查点**/
	public static final String miss_pollinginfo=baseurl+
			"building-safety-factors/miss-inspection";
	/***轮询不通过点***/
	public static final String miss_errorinfo=baseurl+
			"building-safety-factors/error-inspection";
	/***不通过点故障处理***/
	public static final String polling_error_excute=baseurl+
			"building-safety-factors/inspection-error-handle";
	/**电气火灾设备列表**/
	public static final String electric_devices=baseurl+
			"electric-fire-monitorings/device-list";
	/**巡查结果**/
	public static final String inspection_result=baseurl+
			"statistics/inspection-result";
	/**消防分析报告**/
	public static final String  fire_control_management=host+
			"analysis-report/index.html";
	/**不合格点**/
	public static final String hidden_danagerlist=baseurl+
			"hidden-troubles/hidden-trouble-list";
	/**不合格点详情**/
	public static final String danagerinfo=baseurl+
			"hidden-troubles/hidden-trouble-info";
	/**执行故障处理**/
	public static final String danagerexecute=baseurl+
			"hidden-troubles/hidden-trouble-handle";
	/**轮询巡检日志**/
	public static final String pollinglogs_list=baseurl+
			"inspection-tasks/task-list";
	/**守候巡检日志**/
	public static final String keepwaylogs_list=baseurl+
			"keep-way-points/record-list";
	/**守候巡更日志详情**/
	public static final String keepwayloginfo=baseurl+
			"keep-way-points/record-data";

}
